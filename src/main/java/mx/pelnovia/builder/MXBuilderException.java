/*
 * Unchecked exception for one build failure, carrying either a message or a wrapped cause.
 */
package mx.pelnovia.builder;

/**
 * MXBuilder 异常类
 *
 */
public class MXBuilderException extends RuntimeException {

    private static final long serialVersionUID = -8678632692117793715L;
    
    public MXBuilderException(String p_message){
        super(p_message);
    }
    
    public MXBuilderException(Throwable p_exception){
        super(p_exception);
    }
}
