/*
 * Holds a CLClienteContadoDC reference together with a long destination service-center id, with
 * plain getters and setters that store and return the values unchanged.
 */
package tellevel.controllerapp.Entidades.Modelo.Clientes;

public class CLDestinatarioFrecuenteDC {

    private CLClienteContadoDC ClienteContado;
    /**
     * A primitive long, so it reads 0 until the setter runs, and an unset value cannot be told
     * apart from an explicit 0.
     */
    private long IdUltimoCentroServDestino;

    public CLClienteContadoDC getClienteContado() {
        return ClienteContado;
    }

    public void setClienteContado(CLClienteContadoDC clienteContado) {
        ClienteContado = clienteContado;
    }

    public long getIdUltimoCentroServDestino() {
        return IdUltimoCentroServDestino;
    }

    public void setIdUltimoCentroServDestino(long idUltimoCentroServDestino) {
        IdUltimoCentroServDestino = idUltimoCentroServDestino;
    }
}
