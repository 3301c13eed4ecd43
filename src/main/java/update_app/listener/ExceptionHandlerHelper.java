/*
 * Stores a single ExceptionHandler that the first init call with a non-null argument sets, and
 * later calls leave unchanged.
 */
package update_app.listener;

public class ExceptionHandlerHelper {

    private ExceptionHandler instance;

    public void init(ExceptionHandler exceptionHandler){
        if(instance == null){
            synchronized (ExceptionHandlerHelper.class){
                if(instance == null){
                    instance = exceptionHandler;
                }
            }
        }

    }

    /**
     * Returns null until init has stored a handler.
     */
    public ExceptionHandler getInstance(){
        return instance;
    }

}
