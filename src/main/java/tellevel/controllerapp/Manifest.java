/*
 * Permission name strings kept as constants in the nested permission class.
 */
package tellevel.controllerapp;

public final class Manifest 
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE="tellevel.controllerapp.permission.C2D_MESSAGE";
        public static final String INTER_MSG="tellevel.controllerapp.INTER_MSG";
    }
}
