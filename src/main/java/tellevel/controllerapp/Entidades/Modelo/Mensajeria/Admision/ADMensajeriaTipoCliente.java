/*
 * Holds the party data for one admission: a FacturaRemitente flag, an int contract id for the
 * sender's agreement, and one ADConvenio and one ADPeaton slot for each of sender and recipient.
 * It is filled either through the six-argument constructor or field by field through the setters,
 * and AdmisionRequest carries it as RemitenteDestinatario. No setter or constructor checks its
 * argument, so nulls and any int value are stored exactly as given.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision;

import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADConvenio;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADPeaton;

public class ADMensajeriaTipoCliente {
    private boolean FacturaRemitente;
    private int IdContratoConvenioRemitente;
    private ADConvenio ConvenioRemitente;
    private ADConvenio ConvenioDestinatario;
    private ADPeaton PeatonRemitente;
    private ADPeaton PeatonDestinatario;


    /**
     * Leaves the four object references null, FacturaRemitente false and
     * IdContratoConvenioRemitente 0 until the setters run.
     */
    public ADMensajeriaTipoCliente() {
    }

    /**
     * Assigns by position, and the parameters come in same-typed pairs (two ADConvenio, then two
     * ADPeaton), so passing sender and recipient in swapped order still compiles and silently
     * stores them on the wrong side.
     */
    public ADMensajeriaTipoCliente(boolean FacturaRemitente, int IdContratoConvenioRemitente, ADConvenio ConvenioRemitente, ADConvenio ConvenioDestinatario, ADPeaton PeatonRemitente, ADPeaton PeatonDestinatario ) {
        this.FacturaRemitente = FacturaRemitente;
        this.IdContratoConvenioRemitente = IdContratoConvenioRemitente;
        this.ConvenioRemitente = ConvenioRemitente;
        this.ConvenioDestinatario = ConvenioDestinatario;
        this.PeatonRemitente = PeatonRemitente;
        this.PeatonDestinatario = PeatonDestinatario;
    }

    public boolean isFacturaRemitente() {
        return FacturaRemitente;
    }

    public void setFacturaRemitente(boolean facturaRemitente) {
        FacturaRemitente = facturaRemitente;
    }

    public int getIdContratoConvenioRemitente() {
        return IdContratoConvenioRemitente;
    }

    public void setIdContratoConvenioRemitente(int idContratoConvenioRemitente) {
        IdContratoConvenioRemitente = idContratoConvenioRemitente;
    }

    public ADConvenio getConvenioRemitente() {
        return ConvenioRemitente;
    }

    public void setConvenioRemitente(ADConvenio convenioRemitente) {
        ConvenioRemitente = convenioRemitente;
    }

    public ADConvenio getConvenioDestinatario() {
        return ConvenioDestinatario;
    }

    public void setConvenioDestinatario(ADConvenio convenioDestinatario) {
        ConvenioDestinatario = convenioDestinatario;
    }

    public ADPeaton getPeatonRemitente() {
        return PeatonRemitente;
    }

    public void setPeatonRemitente(ADPeaton peatonRemitente) {
        PeatonRemitente = peatonRemitente;
    }

    public ADPeaton getPeatonDestinatario() {
        return PeatonDestinatario;
    }

    public void setPeatonDestinatario(ADPeaton peatonDestinatario) {
        PeatonDestinatario = peatonDestinatario;
    }


}
