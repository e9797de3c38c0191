/*
 * Maps lowercase type names to enum constants; getByType matches names ignoring case, so "CSS"
 * gives CSS, and returns null when none match.
 */
package mx.pelnovia.builder.enums;

public enum BuilderTypeEnum {

	WEBLET("weblet"),
	PROJECT("project"),
	EXTMODULE("extmodule"),
	FRAMEWORK("framework"),
	CSS("css");
	
	private String type;
	
	private BuilderTypeEnum(String type){
		this.type = type;
	}
	
    public static BuilderTypeEnum getByType(String type){
    	
    	for( BuilderTypeEnum item : values()){
    		if(item.type.equalsIgnoreCase(type)){
    			return item;
    		}
    	}
    	
    	return null;
    }
}
