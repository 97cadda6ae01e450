/*
 * Read-only UI config holding a status code and a disabled flag; they default to 0 and false when
 * unset.
 */
package unnamed;

public class UiConfig
{
    private int status;
    private boolean disabled;

    public int getStatus()
    {
        return status;
    }

    public boolean isDisabled()
    {
        return disabled;
    }
}
