/*
 * Keeps the service chosen from a grid in static fields shared across the app, together with its
 * grid position, a previous position and a flag that tells whether a choice is active.
 */
package tellevel.controllerapp.Vistas.Validador;

import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioDC;

public class ServicioSeleccionado
{
    private static TAServicioDC ServicioSeleccionado;
    private static boolean estaSeleccionado = false;
    /**
     * A value of -1 means no position has been recorded yet.
     */
    private static int posicionSeleccionada = -1, posicionAnterior = -1;

    public static int getPosicionAnterior() {
        return posicionAnterior;
    }

    /**
     * Only callers set this value; setServicioSeleccionado leaves it unchanged.
     */
    public static void setPosicionAnterior(int posicion) {
        posicionAnterior = posicion;
    }

    public static TAServicioDC getServicioSeleccionado()
    {
        return ServicioSeleccionado;
    }

    /**
     * Sets the service, the flag and the grid position together in one call.
     */
    public static void setServicioSeleccionado(TAServicioDC servicioSeleccionado, int positionGridView)
    {
        ServicioSeleccionado = servicioSeleccionado;
        estaSeleccionado = true;
        posicionSeleccionada = positionGridView;
    }

    public static boolean isEstaSeleccionado()
    {
        return estaSeleccionado;
    }

    /**
     * Clears the service and the flag but keeps both positions, so getPosicionSeleccionada still
     * returns the last grid index.
     */
    public static void setNullServicioSeleccionado()
    {
        ServicioSeleccionado = null;
        estaSeleccionado = false;
    }

    public static int getPosicionSeleccionada()
    {
        return posicionSeleccionada;
    }
}
