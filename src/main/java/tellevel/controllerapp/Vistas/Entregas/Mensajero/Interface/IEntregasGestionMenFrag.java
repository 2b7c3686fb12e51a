/*
 * Contract with one no-argument, no-result method, ConsultarGuiasEnZona, for implementers to
 * supply.
 */
package tellevel.controllerapp.Vistas.Entregas.Mensajero.Interface;

public interface IEntregasGestionMenFrag {
    public void ConsultarGuiasEnZona();
}
