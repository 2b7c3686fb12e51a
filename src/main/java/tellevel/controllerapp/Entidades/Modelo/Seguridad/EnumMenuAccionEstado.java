/*
 * Pairs the two states with the numbers 0 and 1, returned by getValue; here the values happen to
 * equal the ordinals.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public enum EnumMenuAccionEstado {
    Inactiva(0),
    Activa(1);

    private int value;

    EnumMenuAccionEstado(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
