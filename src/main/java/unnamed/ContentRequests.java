package unnamed;

final class ContentRequests
{
    /**
     * A holder class that is never instantiated.
     */
    private ContentRequests()
    {
    }

    /**
     * A content request's outcome: code 0 when the value was found.
     */
    static final class Result
    {
        final Object value;
        final int code;

        Result(Object value, int code)
        {
            this.value = value;
            this.code = code;
        }
    }
}
