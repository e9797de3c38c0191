/*
 * Gathers several build failures into one unchecked throwable, so a builder can keep going past a
 * failing item and report every failure together at the end.
 */
package mx.pelnovia.builder;

import java.util.ArrayList;
import java.util.List;

public class MXBuilderExceptions extends RuntimeException {

	private static final long serialVersionUID = 1895850231667673027L;
	
	private List<Exception> exceptions = new ArrayList<Exception>();

	public List<Exception> getExceptions() {
		return exceptions;
	}
	
	/**
	 * Null is ignored and a non-empty aggregate is flattened into its children, while an empty
	 * aggregate is stored as one entry.
	 */
	public void addException(Exception ex) {
		if(ex == null) {
			return;
		}
		else if (ex instanceof MXBuilderExceptions && ((MXBuilderExceptions)ex).hasException()) {
			exceptions.addAll(((MXBuilderExceptions)ex).getExceptions());
		}
		else {
			this.exceptions.add(ex);
		}
	}
	
	public boolean hasException(){
		if (this.exceptions.size() > 0){
			return true;
		}
		
		return false;
	}
	
	public int getExceptionCount(){
		return this.exceptions.size();
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		for (Exception ex : this.exceptions){	
				sb.append((ex.toString() + "\n"));
		}
		
		return sb.toString();
	}
	
	@Override
	public String getMessage(){
		StringBuffer sb = new StringBuffer();
		
		for (Exception ex : this.exceptions){	
			sb.append((ex.getMessage() + "\n"));
		}
		
		return sb.toString();
	}
}
