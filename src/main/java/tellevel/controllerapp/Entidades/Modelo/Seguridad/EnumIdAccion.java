/*
 * Maps each action name to a fixed number read through getValue, separate from the ordinal;
 * Modificar gives 20 while its ordinal is 1.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public enum EnumIdAccion {
    Agregar(10),
    Modificar(20),
    Eliminar(30),
    Consultar(40),
    Imprimir(50);

    private int value;

    EnumIdAccion(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
