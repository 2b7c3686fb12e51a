/*
 * Carries one evidence category: an integer type code, its display name and a list of images held
 * as strings. The fields are public and also have getters and setters, so callers may use either
 * way to read and write them.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

import java.util.List;

public class LITipoEvidenciaControllerAppDC
{
        /**
         * An int, so it reads as 0 until set.
         */
        public int TipoEvidenciaControllerApp;
        public String NombreEvidenciaControllerApp;
        /**
         * Null until assigned; nothing here creates an empty list.
         */
        public List<String> Imagenes;

    public int getTipoEvidenciaControllerApp() {
        return TipoEvidenciaControllerApp;
    }

    public void setTipoEvidenciaControllerApp(int tipoEvidenciaControllerApp) {
        TipoEvidenciaControllerApp = tipoEvidenciaControllerApp;
    }

    public String getNombreEvidenciaControllerApp() {
        return NombreEvidenciaControllerApp;
    }

    public void setNombreEvidenciaControllerApp(String nombreEvidenciaControllerApp) {
        NombreEvidenciaControllerApp = nombreEvidenciaControllerApp;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object.
     */
    public List<String> getImagenes() {
        return Imagenes;
    }

    public void setImagenes(List<String> imagenes) {
        Imagenes = imagenes;
    }
}
