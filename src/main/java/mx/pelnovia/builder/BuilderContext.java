/*
 * Process-wide single instance with no state, created on the first getCurrent call through the
 * private constructor.
 */
package mx.pelnovia.builder;

public class BuilderContext {
    private BuilderContext(){
        // NOTHING
    }
    
    private static BuilderContext _current = null;
    
    public static BuilderContext getCurrent(){
        if (_current == null){
            _current = new BuilderContext();
        }
        
        return _current;
    }
    
}
