/*
 * Guide trace record: the guide, admission and trace ids, the current and new state codes, the
 * piece number and total pieces, plus city, module, user, service center and dates. All fields are
 * public and also have getters and setters that read and write them directly with no checks. Dates
 * are plain strings, so their format rests entirely with whoever sets them. ADEstadoGuiaMotivoDC
 * embeds one of these as its EstadoGuia.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

    public class ADTrazaGuia
    {
        /**
         * Reads as 0 until set, like the other numeric fields here.
         */
        public long IdTrazaGuia;

        public long IdAdmision;

        public long NumeroGuia;


        /**
         * A short, while ADEnumEstadoGuia declares its codes as int, so assigning one of those
         * codes here needs an explicit (short) cast; for example Entregada, 11, fits.
         */
        public short IdEstadoGuia;

        /**
         * Used together with TotalPiezas for multi-piece guides; nothing here checks that
         * NumeroPieza stays within TotalPiezas.
         */
        public int NumeroPieza;

        public int TotalPiezas;


        /**
         * Text label stored apart from IdEstadoGuia; setting one does not update the other.
         */
        public String DescripcionEstadoGuia;


        /**
         * Sits beside IdEstadoGuia so that a record can hold both the current state and the state
         * it moves to; it is also a short and needs the same cast.
         */
        public short IdNuevoEstadoGuia;


        public String Observaciones;

        /**
         * A String, unlike the numeric ids above, so leading zeros or letters are kept as given.
         */
        public String IdCiudad;

        public String Ciudad;

        public String Modulo;

        /**
         * Stored as text; no parsing or ordering by date happens in this class.
         */
        public String FechaGrabacion;

        public String Usuario;


        /**
         * Also free text, kept apart from FechaGrabacion.
         */
        public String FechaAdmisionGuia;


        /**
         * A long id paired with NombreCentroServicioEstado below; the two are set separately and
         * are not checked against each other.
         */
        public long IdCentroServicioEstado;


        public String NombreCentroServicioEstado;

        public long getIdTrazaGuia() {
            return IdTrazaGuia;
        }

        public void setIdTrazaGuia(long idTrazaGuia) {
            IdTrazaGuia = idTrazaGuia;
        }

        public long getIdAdmision() {
            return IdAdmision;
        }

        public void setIdAdmision(long idAdmision) {
            IdAdmision = idAdmision;
        }

        public long getNumeroGuia() {
            return NumeroGuia;
        }

        public void setNumeroGuia(long numeroGuia) {
            NumeroGuia = numeroGuia;
        }

        public short getIdEstadoGuia() {
            return IdEstadoGuia;
        }

        public void setIdEstadoGuia(short idEstadoGuia) {
            IdEstadoGuia = idEstadoGuia;
        }

        public int getNumeroPieza() {
            return NumeroPieza;
        }

        public void setNumeroPieza(int numeroPieza) {
            NumeroPieza = numeroPieza;
        }

        public int getTotalPiezas() {
            return TotalPiezas;
        }

        public void setTotalPiezas(int totalPiezas) {
            TotalPiezas = totalPiezas;
        }

        public String getDescripcionEstadoGuia() {
            return DescripcionEstadoGuia;
        }

        public void setDescripcionEstadoGuia(String descripcionEstadoGuia) {
            DescripcionEstadoGuia = descripcionEstadoGuia;
        }

        public short getIdNuevoEstadoGuia() {
            return IdNuevoEstadoGuia;
        }

        public void setIdNuevoEstadoGuia(short idNuevoEstadoGuia) {
            IdNuevoEstadoGuia = idNuevoEstadoGuia;
        }

        public String getObservaciones() {
            return Observaciones;
        }

        public void setObservaciones(String observaciones) {
            Observaciones = observaciones;
        }

        public String getIdCiudad() {
            return IdCiudad;
        }

        public void setIdCiudad(String idCiudad) {
            IdCiudad = idCiudad;
        }

        public String getCiudad() {
            return Ciudad;
        }

        public void setCiudad(String ciudad) {
            Ciudad = ciudad;
        }

        public String getModulo() {
            return Modulo;
        }

        public void setModulo(String modulo) {
            Modulo = modulo;
        }

        public String getFechaGrabacion() {
            return FechaGrabacion;
        }

        public void setFechaGrabacion(String fechaGrabacion) {
            FechaGrabacion = fechaGrabacion;
        }

        public String getUsuario() {
            return Usuario;
        }

        public void setUsuario(String usuario) {
            Usuario = usuario;
        }

        public String getFechaAdmisionGuia() {
            return FechaAdmisionGuia;
        }

        public void setFechaAdmisionGuia(String fechaAdmisionGuia) {
            FechaAdmisionGuia = fechaAdmisionGuia;
        }

        public long getIdCentroServicioEstado() {
            return IdCentroServicioEstado;
        }

        public void setIdCentroServicioEstado(long idCentroServicioEstado) {
            IdCentroServicioEstado = idCentroServicioEstado;
        }

        public String getNombreCentroServicioEstado() {
            return NombreCentroServicioEstado;
        }

        public void setNombreCentroServicioEstado(String nombreCentroServicioEstado) {
            NombreCentroServicioEstado = nombreCentroServicioEstado;
        }
    }
