/*
 * Wraps the grouped per-concept summary rows. With no setter or constructor that sets it, the list
 * reads null on a new instance.
 */
package tellevel.controllerapp.Entidades.Modelo.Cajas;

import java.util.List;

public class CAConsolidadoCierreDC {
    private List<CAResumenCierreCajaPrincipalDC> ConceptosAgrupados;

    public List<CAResumenCierreCajaPrincipalDC> getConceptosAgrupados() {
        return ConceptosAgrupados;
    }
}
