/*
 * Theme record with an id and a name, where only the id has a getter; Prefs saves that id.
 */
package unnamed;

public class Theme
{
    private int id;
    private String name;

    public int getId()
    {
        return id;
    }
}
