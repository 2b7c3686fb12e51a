/*
 * Pairs a pickup date with a day-of-week number for a service center's schedule.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

import java.util.Calendar;

public class HorarioCentroServicio
{
    /**
     * The setter stores the caller's Calendar object itself, so later changes to it also show
     * here.
     */
    public Calendar FechaRecogida;
    /**
     * An int that is not checked against FechaRecogida.
     */
    public int DiaDelaSemana;


    public Calendar getFechaRecogida() {
        return FechaRecogida;
    }

    public void setFechaRecogida(Calendar fechaRecogida) {
        FechaRecogida = fechaRecogida;
    }

    public int getDiaDelaSemana() {
        return DiaDelaSemana;
    }

    public void setDiaDelaSemana(int diaDelaSemana) {
        DiaDelaSemana = diaDelaSemana;
    }
}
