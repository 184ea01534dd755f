package billing;

/**
 * Stand-in for the operator's billing service behind the level unlock, which is not rebuilt here.
 * It answers unpaid; only a test's own call to setPaid makes it answer paid.
 */
public class OperatorBilling
{
    static boolean paid = false;

    public static void setPaid(boolean value)
    {
        paid = value;
    }

    public static boolean purchase(String gameId, String gameCode, int level)
    {
        return paid;
    }
}
