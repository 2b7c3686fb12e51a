/*
 * Pairs a service id with a minimum weight, a maximum weight and a record state, through plain
 * accessors with no checks.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import tellevel.controllerapp.Entidades.Modelo.Comun.EnumEstadoRegistro;

public class TAServicioPesoDC {

    private int IdServicio;
    private float PesoMinimo;
    private float PesoMaximo;
    /**
     * This stays null until setEstadoRegistro is called, since no constructor sets it. A switch on
     * a null enum throws, so readers must handle null first.
     */
    private EnumEstadoRegistro EstadoRegistro;


    public int getIdServicio() {
        return IdServicio;
    }

    public void setIdServicio(int idServicio) {
        IdServicio = idServicio;
    }

    public float getPesoMinimo() {
        return PesoMinimo;
    }

    public void setPesoMinimo(float pesoMinimo) {
        PesoMinimo = pesoMinimo;
    }

    public float getPesoMaximo() {
        return PesoMaximo;
    }

    public void setPesoMaximo(float pesoMaximo) {
        PesoMaximo = pesoMaximo;
    }

    public EnumEstadoRegistro getEstadoRegistro() {
        return EstadoRegistro;
    }

    public void setEstadoRegistro(EnumEstadoRegistro estadoRegistro) {
        EstadoRegistro = estadoRegistro;
    }
}
