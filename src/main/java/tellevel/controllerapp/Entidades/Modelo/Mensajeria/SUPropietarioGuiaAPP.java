/*
 * Public-field holder for a guide owner, with no accessors.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public class SUPropietarioGuiaAPP {
    public long Id;

    public String Nombre;

    public int IdContrato;

    public int IdListaPrecios;

    public int Propietario;
    public String CedulaMensajero;
    /**
     * A boxed Boolean, so it can be null, which is a third value apart from true and false.
     */
    public Boolean ContratoAplicaValidacionPesoAdm;
}
