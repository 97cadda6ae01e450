package unnamed;

import java.util.ArrayList;

/**
 * The form of every bundled JSON file and server reply: a status (200 on success), a message and
 * the data items.
 */
public class ApiResult<T>
{
    private int status;
    private String message;
    private ArrayList<T> data;

    public ApiResult(int status, String message)
    {
        this.status = status;
        this.message = message;
    }

    public boolean isSuccess()
    {
        // Only exactly 200 counts as success.
        return status == 200;
    }

    public String getMessage()
    {
        return message;
    }

    public ArrayList<T> getData()
    {
        // Null when the constructor built the result, as fetch does for a reply other than 200.
        return data;
    }

    public void setData(ArrayList<T> data)
    {
        this.data = data;
    }
}
