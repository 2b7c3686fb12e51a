/*
 * Describes one telemarketing outcome with a short id, a description, a state, three text fields
 * named after an assembly, namespace and class, and a city. Every field is public and also has a
 * plain getter and setter, so either path reads and writes the same value.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public class LIResultadoTelemercadeoDC {

        /**
         * A short, so ids must fit in -32768 to 32767; unset, it reads 0.
         */
        public short IdResultado;

        public String Descripcion;

        /**
         * A String rather than an enum, so this class accepts any text.
         */
        public String Estado;

        /**
         * nombreAssembly, namespace and nombreClase start with lowercase letters, so their setters
         * use this. to reach the field behind the same-named parameter.
         */
        public String nombreAssembly;

        public String namespace;

        public String nombreClase;
        public String Ciudad;

    public short getIdResultado() {
        return IdResultado;
    }

    public void setIdResultado(short idResultado) {
        IdResultado = idResultado;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public String getNombreAssembly() {
        return nombreAssembly;
    }

    public void setNombreAssembly(String nombreAssembly) {
        this.nombreAssembly = nombreAssembly;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getNombreClase() {
        return nombreClase;
    }

    public void setNombreClase(String nombreClase) {
        this.nombreClase = nombreClase;
    }

    public String getCiudad() {
        return Ciudad;
    }

    public void setCiudad(String ciudad) {
        Ciudad = ciudad;
    }
}
