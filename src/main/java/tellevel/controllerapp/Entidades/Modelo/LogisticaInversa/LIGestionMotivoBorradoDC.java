/*
 * Model class with no fields or methods; instances carry no data.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public class LIGestionMotivoBorradoDC {
}
