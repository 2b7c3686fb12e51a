/*
 * Holds the text and numbers for one navigation menu entry. The constructor sets the title,
 * subtitle and menu value; resIcon starts at 0 and pendientes at null until their setters are
 * called.
 */
package tellevel.controllerapp.Vistas.Controles;

public class NavigationItems{

    //region Definición de variables
    private String      tittle;
    private String      subtittle;
    private int         resIcon;
    /**
     * Plain int set by the constructor and its setter; nothing here checks its range.
     */
    private int         enumMenu;
    private String      pendientes;
    //endregion


    //region Constructor
    public NavigationItems(String ptittle, String psubtittle, int _enumMenu)
    {
        tittle      = ptittle;
        subtittle   = psubtittle;
        enumMenu    = _enumMenu;
    }
    //endregion

    //region Propiedades

    public int getEnumMenu() {
        return enumMenu;
    }

    public void setEnumMenu(int enumMenu) {
        this.enumMenu = enumMenu;
    }

    public String getPendientes() {
        return pendientes;
    }

    /**
     * May stay null, since the constructor never sets it.
     */
    public void setPendientes(String pendientes) {
        this.pendientes = pendientes;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getSubtittle() {
        return subtittle;
    }

    public void setSubtittle(String subtittle) {
        this.subtittle = subtittle;
    }

    public int getResIcon() {
        return resIcon;
    }

    /**
     * Left at 0 unless this setter is called.
     */
    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    //endregion


}
