/*
 * Each destination type carries a three-letter code, read through getValue.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public enum ADEnumTipoDestino {

    /**
     * The code differs from name(), so ENVIAR_A_NUEVA_DIRECCION.getValue() gives "ENV" and not the
     * constant's name.
     */
    ENVIAR_A_LA_DIRECCION_DEL_REMITENTE("EDR"), ENVIAR_A_NUEVA_DIRECCION("ENV"), RECLAMA_EN_PUNTO("REP");
    private String value;
    private ADEnumTipoDestino(String value)
    {
        this.value=value;
    }
    public String getValue(){ return value; }

}
