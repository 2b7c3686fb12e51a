package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

/**
 * If ordinal() is relied on, new values must go at the end.
 */
public enum OUEnumTipoClienteRecogidaDC {
    CON,//Contado
    PEA,//Peatón
    PSE//Pago Servicio electrónico
}
