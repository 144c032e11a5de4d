/*
 * Base type for the handlers that AManagerObs builds from config: it stores a prefix set through
 * initPrefix and requires start/stop, an I/O-error flag, an identity key and a module name.
 */
package app.pellavio;

public abstract class AManagerObsHandlerObs {

    private String prefix;

    public void initPrefix(String aprefix)
    {
        this.prefix = aprefix;
    }
    
    public String getPrefix()
    {
        return this.prefix;
    }
    
    abstract public void initArg(String sarg);

    abstract public void start();

    abstract public void stop();

    abstract public boolean isExceptionErrorIO();

    abstract public String getInternalIdent();

    abstract public String getModuleName();

}
