/*
 * Seven client-type constants; their ordinals follow the order declared, so PCO is 0 and PEA is 6.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public enum ADEnumTipoCliente {
    PCO,
    PPE,
    CPE,
    CCO,
    INT,
    CRE,
    PEA
}
