/*
 * Quotes shipping services for a route, weight, declared value and delivery type, returning one
 * grouped price per service that can carry the parcel. CalculaServicioCotizador picks the services
 * whose weight band holds the weight and prices them through CalcularPrecioServicios. That method
 * sends service 6 to the range-based cargo pricing (CalcularPrecioRapiCarga, then
 * ObtenerPrecioRapiCarga) and every other listed service to CalcularPrecioServicio, which builds
 * on ObtenerPrecioMensajeriaCotizador. The quote then adds delivery days, names and payment forms,
 * and drops entries whose route validation failed. Every pricing step reads the static tarifasDAO,
 * which is set only by the constructor.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import android.content.Context;

import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Tarifas.TarifasDAO;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ValidacionServicioTrayectoDestino;
import tellevel.controllerapp.Entidades.Modelo.Parametros.ADParametrosAdmisiones;
import tellevel.controllerapp.Entidades.Modelo.Parametros.PALocalidadDC;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Binds three data-access objects to one Android Context; the static pricing helpers depend on the
 * instance having been constructed, because that is where tarifasDAO gets its value.
 */
public class CalculoTarifasServicio {

    /**
     * Static, so all instances and the static pricing methods share it; each constructor call
     * replaces it, so the most recently built instance's Context is the one used, and the static
     * methods see null until some instance exists.
     */
    private static TarifasDAO tarifasDAO;
    private ParametrosDAO parametrosDAO;
    private MensajeriaDAO mensajeriaDAO;

    Context cotizadorContexto;

    /**
     * Must run before any static method of this class is called, since it is the only place
     * tarifasDAO is assigned.
     */
    public CalculoTarifasServicio(Context contexto) {

        tarifasDAO = new TarifasDAO(contexto);
        parametrosDAO = new ParametrosDAO(contexto);
        mensajeriaDAO = new MensajeriaDAO(contexto);
        cotizadorContexto = contexto;
    }

    /**
     * Builds the quote list for the current date's price list; DAO calls made outside the try
     * blocks are not caught, so their failures propagate to the caller as the declared Exception.
     */
    public List<TAPreciosAgrupadosDC> CalculaServicioCotizador(String idLocalidadOrigen, String idLocalidadDestino, float peso, float valorDeclarado, String idTipoEntrega) throws Exception {
        Calendar fechaActual = Calendar.getInstance();

        int i = fechaActual.get(Calendar.DAY_OF_WEEK) + 1;

        List<TAServicioDC> listaServicios = tarifasDAO.ObtenerServicios();
        List<TAServicioPesoDC> lstServiciosPesos = tarifasDAO.ConsultarServiciosPesosMinimoxMaximos();
        List<TAServicioDC> lstServiciosHabiles = new ArrayList<>();
        List<TAPreciosAgrupadosDC> listaPreciosAEliminar = new ArrayList<>();

        TAServicioDC servicioRapicarga = null;
        boolean costa = false;
        // Keeps a service only when the weight lies inside its inclusive band, e.g. min 0 and max
        // 5 admit 5.0 but reject 5.1; a matching service 6 is held apart instead of joining
        // lstServiciosHabiles.
        for (TAServicioDC servicio : listaServicios) {
            TAServicioPesoDC servicioPeso = ExtraerServicio(lstServiciosPesos, servicio.getIdServicio());
            // A service with no weight row is never quoted.
            if (servicioPeso != null) {
                if (peso >= servicioPeso.getPesoMinimo()
                        && peso <= servicioPeso.getPesoMaximo()) {
                    if (servicioPeso.getIdServicio() != 6) {
                        lstServiciosHabiles.add(servicio);
                    } else {
                        servicioRapicarga = servicio;
                    }


                }
            }

        }

        // The price list is chosen by the current date and is shared by every service priced
        // below.
        int idListaPrecios = tarifasDAO.ObtenerListaPreciosVigente(Calendar.getInstance());
        List<Integer> listaIdServicios = new ArrayList<>();
        for (TAServicioDC servicio : lstServiciosHabiles) {
            listaIdServicios.add(servicio.getIdServicio());
        }

        List<TAPreciosAgrupadosDC> lstPreciosAgrupados = CalcularPrecioServicios(listaIdServicios, idListaPrecios, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, idTipoEntrega);

        // Service 6 is priced separately with the declared value replaced by the admission
        // parameters' minimum cap, its entries are appended after the others, and it joins
        // lstServiciosHabiles so the naming loop below can find its name.
        if (servicioRapicarga != null) {
            ADParametrosAdmisiones parametrosAdmisiones = parametrosDAO.ObtenerParametrosAdmision();

            float topeMinRapiCarga = parametrosAdmisiones.getTopeMinVlrDeclRapiCarga();
            List<Integer> lstSerRapicarga = new ArrayList<>();
            lstSerRapicarga.add(servicioRapicarga.getIdServicio());
            List<TAPreciosAgrupadosDC> preciosAgrupados = CalcularPrecioServicios(lstSerRapicarga, idListaPrecios, idLocalidadOrigen, idLocalidadDestino, peso, topeMinRapiCarga, idTipoEntrega);
            addRange(lstPreciosAgrupados, preciosAgrupados);
            lstServiciosHabiles.add(servicioRapicarga);
        }


        parametrosDAO.ObtenerAgenciaLocalidad(idLocalidadOrigen);

        PALocalidadDC localidadOrigen = new PALocalidadDC();
        localidadOrigen.setIdLocalidad(idLocalidadOrigen);

        PALocalidadDC localidadDestino = new PALocalidadDC();
        localidadDestino.setIdLocalidad(idLocalidadDestino);

        boolean destinoPermiteAlcobro;
        // A destination that appears in the list of municipalities without cash-on-delivery gets
        // no AlCobro option for any service.
        if (parametrosDAO.ObtenerMunicipiosSinFormaPagoAlCobro(idLocalidadDestino).size() > 0) {
            destinoPermiteAlcobro = false;
        } else {
            destinoPermiteAlcobro = true;
        }
        // Enriches each priced entry in place: delivery time, coastal check, display name and
        // payment forms.
        for (TAPreciosAgrupadosDC ps : lstPreciosAgrupados) {

            TAServicioDC taServicioDC = new TAServicioDC();
            taServicioDC.setIdServicio(ps.getIdServicio());
            ValidacionServicioTrayectoDestino validacionTiempo = new ValidacionServicioTrayectoDestino();

            // A validation failure only marks the entry for removal; the loop continues with the
            // empty default validation object, so the remaining steps still run on that entry
            // before the final filter discards it.
            try {
                validacionTiempo = mensajeriaDAO.ValidarServicioTrayectoDestinoCotizador(localidadOrigen.getIdLocalidad(), localidadDestino.getIdLocalidad(), taServicioDC, idTipoEntrega);
            } catch (Exception ex) {
                ex.getMessage();
                listaPreciosAEliminar.add(ps);
            }

            // Converts the route duration from hours to days, e.g. 48 hours becomes 2.
            ps.setTiempoEntrega(String.valueOf(validacionTiempo.getDuracionTrayectoEnHoras() / 24));
            // The coastal check is made per service, because each service id is passed in.
            boolean destinoCosta = mensajeriaDAO.ValidarDestinoCosta(idLocalidadOrigen, idLocalidadDestino, String.valueOf(ps.getIdServicio()));
            TAServicioDC ser = null;
            // Takes its name from the first eligible service with the same id; it stays unset if
            // none matches.
            for (TAServicioDC item : lstServiciosHabiles) {
                if (item.getIdServicio() == ps.getIdServicio()) {
                    ser = item;
                    break;
                }
            }
            if (ser != null) {
                ps.setNombreServicio(ser.getNombre());
            }
            // Every entry gets a fresh payment-form holder with Contado first; AlCobro is added
            // only when the destination allows it and the service is not 15.
            TAFormaPagoServicio taFormaPagoServicio = new TAFormaPagoServicio();
            taFormaPagoServicio.setIdServicio(ps.getIdServicio());
            taFormaPagoServicio.setFormaPago(new ArrayList<TAFormaPago>());
            ps.setFormaPagoServicio(taFormaPagoServicio);
            TAFormaPago taFormaPagoContado = new TAFormaPago();
            taFormaPagoContado.setDescripcion("Contado");
            ps.getFormaPagoServicio().getFormaPago().add(taFormaPagoContado);
            if (destinoPermiteAlcobro) {
                if (ps.getIdServicio() != 15) {
                    TAFormaPago taFormaPago = new TAFormaPago();
                    taFormaPago.setDescripcion("AlCobro");
                    ps.getFormaPagoServicio().getFormaPago().add(taFormaPago);
                }


            }
            // For a coastal destination, services 6 and 17 get coastal names, and costa is set for
            // the whole list, which stops the pruning below.
            if (destinoCosta) {
                switch (ps.getIdServicio()) {
                    case 6:
                        ps.setNombreServicio("Carga Terrestre");
                        costa = true;
                        break;
                    case 17:
                        ps.setNombreServicio("A?reo Costa");
                        costa = true;
                        break;
                }
            }
            // Service 6 is named Carga Terrestre whether or not the destination is coastal.
            if (ps.getIdServicio() == 6) {
                ps.setNombreServicio("Carga Terrestre");
            }


        }
        // With no coastal entry, the count covers every entry whose id is 6 or 17, so it reaches
        // two when both are present (or when either appears twice); the first 17 is then removed,
        // e.g. ids [1, 6, 17] become [1, 6].
        if (!costa) {
            int contadorPreciosAgrupadosCondicion = 0;
            for (TAPreciosAgrupadosDC item : lstPreciosAgrupados) {
                if (item.getIdServicio() == 6 || item.getIdServicio() == 17)
                    contadorPreciosAgrupadosCondicion++;
            }
            if (contadorPreciosAgrupadosCondicion >= 2) {
                TAPreciosAgrupadosDC ser = null;
                for (TAPreciosAgrupadosDC item : lstPreciosAgrupados) {
                    if (item.getIdServicio() == 17) {
                        ser = item;
                        break;
                    }
                }
                if (ser != null) {
                    lstPreciosAgrupados.remove(ser);
                }

            } else {
                TAPreciosAgrupadosDC ser = new TAPreciosAgrupadosDC();
                for (TAPreciosAgrupadosDC item : lstPreciosAgrupados) {
                    if (item.getIdServicio() == 6 || item.getIdServicio() == 17) {
                        ser.setNombreServicio("Rapi Carga");
                        break;
                    }
                }
            }
        }
        // Drops the entries that failed route validation; they are the same object references that
        // are in lstPreciosAgrupados, so contains finds them. When nothing failed, the original
        // list is returned as is.
        List<TAPreciosAgrupadosDC> nuevaListaPrecios = new ArrayList<>();

        if (listaPreciosAEliminar.size() > 0) {
            for (TAPreciosAgrupadosDC item : lstPreciosAgrupados) {
                if (!listaPreciosAEliminar.contains(item)) {
                    nuevaListaPrecios.add(item);
                }
            }

        } else {
            nuevaListaPrecios = lstPreciosAgrupados;
        }

        return nuevaListaPrecios;
    }

    /**
     * Appends every element of nuevaLista to listaDestino in order, mutating listaDestino.
     */
    public void addRange(List<TAPreciosAgrupadosDC> listaDestino, List<TAPreciosAgrupadosDC> nuevaLista) {

        for (int i = 0; i < nuevaLista.size(); i++) {
            listaDestino.add(nuevaLista.get(i));
        }
    }

    /**
     * Produces at most one entry per requested id; ids outside the switch cases produce nothing.
     */
    private List<TAPreciosAgrupadosDC> CalcularPrecioServicios(List<Integer> servicios, int idListaPrecio, String idLocalidadOrigen, String idLocalidadDestino, float peso, float valorDeclarado, String idTipoEntrega) {
        List<TAPreciosAgrupadosDC> precios = new ArrayList<>();

        // In each case the error message is set on an entry that is never added, so a service
        // whose pricing throws is absent from the result rather than reported.
        for (int servicio : servicios) {
            switch (servicio) {
                case 1:
                    TAPreciosAgrupadosDC precHoy = new TAPreciosAgrupadosDC();
                    precHoy.setIdServicio(servicio);
                    try {
                        // Every service is priced as a first admission (esPrimeraAdmision true).
                        precHoy.setPrecio(CalcularPrecioServicio(servicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, true, idTipoEntrega));
                        precios.add(precHoy);
                    } catch (Exception ex) {
                        precHoy.setMensaje(ex.getMessage());
                    }
                    break;
                case 2:
                    TAPreciosAgrupadosDC precAm = new TAPreciosAgrupadosDC();
                    precAm.setIdServicio(servicio);
                    try {
                        precAm.setPrecio(CalcularPrecioServicio(servicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, true, idTipoEntrega));
                        precios.add(precAm);
                    } catch (Exception ex) {
                        precAm.setMensaje(ex.getMessage());
                    }
                    break;
                case 3:
                    TAPreciosAgrupadosDC precMsj = new TAPreciosAgrupadosDC();
                    precMsj.setIdServicio(servicio);
                    try {
                        precMsj.setPrecio(CalcularPrecioServicio(servicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, true, idTipoEntrega));
                        precios.add(precMsj);
                    } catch (Exception ex) {
                        precMsj.setMensaje(ex.getMessage());
                    }
                    break;
                case 6:
                    TAPreciosAgrupadosDC precCar = new TAPreciosAgrupadosDC();
                    precCar.setIdServicio(servicio);
                    // The cargo result is kept as PrecioCarga and its value, taxes,
                    // cash-on-delivery value, additional kilo and premium are also copied into a
                    // messaging price, so getPrecio carries the cargo figures too.
                    try {
                        TAPrecioCargaDC precio = CalcularPrecioRapiCarga(servicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, true, idTipoEntrega);
                        precCar.setPrecioCarga(precio);
                        TAPrecioMensajeriaDC precioMensajeriaDC = new TAPrecioMensajeriaDC();
                        precioMensajeriaDC.setImpuestos(precio.getImpuestos());
                        precioMensajeriaDC.setValor(precio.getValor());
                        precioMensajeriaDC.setValorContraPago(precio.getValorContraPago());
                        precioMensajeriaDC.setValorKiloAdicional(precio.getValorKiloAdicional());
                        precioMensajeriaDC.setValorPrimaSeguro(precio.getValorPrimaSeguro());
                        precCar.setPrecio(precioMensajeriaDC);
                        precios.add(precCar);
                    } catch (Exception ex) {
                        precCar.setMensaje(ex.getMessage());
                    }
                    break;
                case 13:
                    TAPreciosAgrupadosDC precPer = new TAPreciosAgrupadosDC();
                    precPer.setIdServicio(servicio);
                    try {
                        precPer.setPrecio(CalcularPrecioServicio(servicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, true, idTipoEntrega));
                        precios.add(precPer);
                    } catch (Exception ex) {
                        precPer.setMensaje(ex.getMessage());
                    }
                    break;
                case 15:
                    TAPreciosAgrupadosDC precNot = new TAPreciosAgrupadosDC();
                    precNot.setIdServicio(servicio);
                    try {
                        precNot.setPrecio(CalcularPrecioServicio(servicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, true, idTipoEntrega));
                        precios.add(precNot);
                    } catch (Exception ex) {
                        precNot.setMensaje(ex.getMessage());
                    }
                    break;
                case 16:
                    TAPreciosAgrupadosDC precRadicado = new TAPreciosAgrupadosDC();
                    precRadicado.setIdServicio(servicio);
                    try {
                        precRadicado.setPrecio(CalcularPrecioServicio(servicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, true, idTipoEntrega));
                        precios.add(precRadicado);
                    } catch (Exception ex) {
                        ex.getMessage();
                        precRadicado.setMensaje(ex.getMessage());
                    }
                    break;
                case 17:
                    TAPreciosAgrupadosDC prec = new TAPreciosAgrupadosDC();
                    prec.setIdServicio(servicio);
                    try {
                        prec.setPrecio(CalcularPrecioServicio(servicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, true, idTipoEntrega));
                        precios.add(prec);
                    } catch (Exception ex) {
                        prec.setMensaje(ex.getMessage());
                    }
                    break;
                case 24:
                    TAPreciosAgrupadosDC precAr = new TAPreciosAgrupadosDC();
                    precAr.setIdServicio(servicio);
                    try {
                        precAr.setPrecio(CalcularPrecioServicio(servicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, true, idTipoEntrega));
                        precios.add(precAr);
                    } catch (Exception ex) {
                        precAr.setMensaje(ex.getMessage());
                    }
                    break;
            }

        }

        return precios;
    }

    /**
     * Linear scan that returns the last row with the given service id, or null when there is none.
     */
    private TAServicioPesoDC ExtraerServicio(List<TAServicioPesoDC> lstServiciosPesos, int idServicio) {
        TAServicioPesoDC servicioPesoEncontrado = null;
        for (TAServicioPesoDC servicioPeso : lstServiciosPesos) {
            if (servicioPeso.getIdServicio() == idServicio) {
                servicioPesoEncontrado = servicioPeso;
            }

        }

        return servicioPesoEncontrado;
    }

    /**
     * Wraps the messaging quote into a new price object whose taxes come from the service's tax
     * lookup; the kilo, transport and premium values are copied from the quote.
     */
    private static final TAPrecioMensajeriaDC CalcularPrecioServicio(int idServicio, int idListaPrecio, String idLocalidadOrigen, String idLocalidadDestino, float peso, float valorDeclarado, boolean esPrimeraAdmision, String idTipoEntrega) throws Exception {

        // "-1" is the sentinel the pricing helpers test to mean no delivery type, so null and
        // empty are both turned into it.
        idTipoEntrega = (idTipoEntrega == null || idTipoEntrega.isEmpty()) ? "-1" : idTipoEntrega;

        tarifasDAO.ObtenerListaPreciosServicio(idServicio, idListaPrecio);

        TAPrecioMensajeriaDC precioValor = ObtenerPrecioMensajeriaCotizador(idServicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, esPrimeraAdmision, idTipoEntrega);

        TAPrecioMensajeriaDC precio = new TAPrecioMensajeriaDC();

        precio.setImpuestos(tarifasDAO.ObtenerValorImpuestosServicio(idServicio));
        precio.setValorKiloInicial(precioValor.getValorKiloInicial());
        precio.setValorKiloAdicional(precioValor.getValorKiloAdicional());
        precio.setValor(precioValor.getValor());
        precio.setValorPrimaSeguro(precioValor.getValorPrimaSeguro());
        precio.setValorTransporte(precioValor.getValorTransporte());

        return precio;

    }

    /**
     * Resolves the service-specific price list (idLp) and passes it along with the general list:
     * ranges are read under idLp, while exceptions, premium and delivery-type tariffs use
     * idListaPrecio.
     */
    public static final TAPrecioCargaDC CalcularPrecioRapiCarga(int idServicio, int idListaPrecio, String idLocalidadOrigen, String idLocalidadDestino, float peso, float valorDeclarado, boolean esPrimeraAdmision, String idTipoEntrega) throws Exception {

        idTipoEntrega = (idTipoEntrega == null || idTipoEntrega.isEmpty()) ? "-1" : idTipoEntrega;

        int idListaPrecioServicio = tarifasDAO.ObtenerListaPreciosServicio(idServicio, idListaPrecio);
        int idLp = idListaPrecioServicio;
        TAPrecioCargaDC precioValor = ObtenerPrecioRapiCarga(idServicio, idListaPrecio, idLp, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, esPrimeraAdmision, idTipoEntrega);


        return precioValor;

    }

    /**
     * Prices cargo from weight ranges of the route, falling back to the messaging price when any
     * range is of the ESPECIAL sub-route type or the weight lies below every range.
     */
    private static final TAPrecioCargaDC ObtenerPrecioRapiCarga(int idServicio, int idListaPrecio, int idLp, String idLocalidadOrigen, String idLocalidadDestino, float peso, float valorDeclarado, boolean esPrimeraAdmision, String idTipoEntrega) throws Exception {

        idTipoEntrega = (idTipoEntrega == null || idTipoEntrega.isEmpty()) ? "-1" : idTipoEntrega;

        boolean esMensajeria = false;
        TAPrecioCargaDC precio = new TAPrecioCargaDC();

        List<TAPrecioTrayecto> precioTrayectoRango = tarifasDAO.ObtenerPrecioTrayectoRango(idServicio, idLp, idLocalidadOrigen, idLocalidadDestino);
        // One ESPECIAL range anywhere in the list switches the whole quote to messaging pricing.
        for (TAPrecioTrayecto f : precioTrayectoRango) {
            if ("ESPECIAL".equals(f.getTRS_IdTipoSubTrayecto())) {
                esMensajeria = true;
            }
        }

        // The messaging Valor already includes the insurance premium, so this branch copies it
        // without adding the premium again.
        if (esMensajeria) {
            TAPrecioMensajeriaDC precioMensajeria = ObtenerPrecioMensajeriaCotizador(idServicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, peso, valorDeclarado, esPrimeraAdmision, idTipoEntrega);

            precio.setValor(precioMensajeria.getValor());
            precio.setValorKiloAdicional(precioMensajeria.getValorKiloAdicional());
        } else if (!esMensajeria) {
            List<ExcepcionPrecioTrayectoRS_TAR> excepciones = tarifasDAO.ObtenerExcepcionesTrayecto(idServicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino);
            // Throws only when the route has neither an exception nor ranges of its own, as the
            // messaging price does.
            if (excepciones == null && precioTrayectoRango.isEmpty()) {
                throw new Exception();
            }

            // A blank range is added so a delivery-type or exception tariff, which the preceding
            // check guarantees in part, has a range to be written into.
            if (precioTrayectoRango.isEmpty()) {
                precioTrayectoRango.add(new TAPrecioTrayecto());
            }
            boolean aplicoTipoEntrega = false;
            if (precioTrayectoRango.size() > 0) {

                // A delivery-type tariff overwrites the bounds and per-kilo value of every range
                // alike, so each range becomes the same band.
                if (!"-1".equals(idTipoEntrega)) {

                    PrecioTipoEntregaListaPrecios_TAR precioTipoEntrega = tarifasDAO.ObtenerPrecioTipoEntregaListaPrecios_TAR(idListaPrecio, idTipoEntrega, idServicio);

                    if (precioTipoEntrega != null) {
                        aplicoTipoEntrega = true;

                        for (TAPrecioTrayecto f : precioTrayectoRango) {
                            f.setPPR_Final(precioTipoEntrega.getPTR_Final());
                            f.setPPR_Inicial(precioTipoEntrega.getPTR_Inicial());
                            f.setPPR_Valor(precioTipoEntrega.getPTE_ValorKiloAdicional());
                        }
                    }
                }

                // Without a delivery-type tariff, the first exception's bounds and additional-kilo
                // value are written into every range instead.
                if (aplicoTipoEntrega == false && excepciones != null) {

                    for (TAPrecioTrayecto f : precioTrayectoRango) {
                        f.setPPR_Final(excepciones.get(0).get_pTR_Final());
                        f.setPPR_Inicial(excepciones.get(0).get_pTR_Inicial());
                        f.setPPR_Valor(excepciones.get(0).get_sET_ValorKiloAdicional());
                    }
                }

                precio.setValorPrimaSeguro(tarifasDAO.ObtenerPrimaSeguro(idListaPrecio, valorDeclarado, idServicio));
                tarifasDAO.ObtenerListaPreciosServicio(idServicio, idLp);

                // Takes the first range containing the weight, inclusive at both ends, in the
                // DAO's order, before sorting.
                TAPrecioTrayecto trayectoRango = null;
                for (TAPrecioTrayecto item : precioTrayectoRango) {
                    if (item.getPPR_Inicial() <= peso && item.getPPR_Final() >= peso) {
                        trayectoRango = item;
                        break;
                    }
                }

                // Sorts ascending by start weight, so get(0) is the lowest-starting range and the
                // last element the highest-starting one for the fallbacks below.
                Collections.sort(precioTrayectoRango, new Comparator<TAPrecioTrayecto>() {
                    @Override
                    public int compare(TAPrecioTrayecto taPrecioTrayecto, TAPrecioTrayecto t1) {
                        return new Float(taPrecioTrayecto.getPPR_Inicial()).compareTo(new Float(t1.getPPR_Inicial()));
                    }
                });

                if (trayectoRango != null) {
                    long idPrecioTrayectoSubTrayecto = trayectoRango.getPTR_IdPrecioTrayectoSubTrayect();

                    tarifasDAO.ObtenerPrecioTrayecto(idPrecioTrayectoSubTrayecto);

                    // A weight inside a range is charged at the range's upper bound, e.g. per-kilo
                    // 1000 in a 10–20 kg range gives 1000 × 20 = 20000 for 15 kg.
                    precio.setValor(trayectoRango.getPPR_Valor() * trayectoRango.getPPR_Final());
                    precio.setValorKiloAdicional(trayectoRango.getPTR_ValorFijo());
                } else {
                    // Below the lowest range, the messaging price is fetched directly, with
                    // weight, declared value and first-admission flag passed as strings.
                    if (peso < precioTrayectoRango.get(0).getPPR_Inicial()) {
                        PrecioServicio precioMensajeria = tarifasDAO.ObtenerPrecioMensajeria(idServicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino, String.valueOf(peso), String.valueOf(valorDeclarado), String.valueOf(esPrimeraAdmision));
                        precio.setValor(precioMensajeria.getValor());
                        precio.setValorKiloAdicional(precioMensajeria.getValorKiloAdicional());
                    } else {
                        TAPrecioTrayecto consulta;

                        // Above the last range, the top bound is charged plus the excess at the
                        // same rate, e.g. last range ending at 50 with 800 per kilo and weight 60
                        // gives 40000 + 8000 = 48000.
                        if (peso > precioTrayectoRango.get(precioTrayectoRango.size() - 1).getPPR_Final()) {
                            consulta = precioTrayectoRango.get(precioTrayectoRango.size() - 1);
                            float pesoAdicional = peso - consulta.getPPR_Final();
                            long idPrecioTrayectoSubTrayecto = consulta.getPTR_IdPrecioTrayectoSubTrayect();
                            tarifasDAO.ObtenerPrecioTrayecto(idPrecioTrayectoSubTrayecto);

                            precio.setValorKiloAdicional(consulta.getPTR_ValorFijo());
                            precio.setValor((consulta.getPPR_Valor() * consulta.getPPR_Final()) + consulta.getPPR_Valor() * pesoAdicional);
                        } else {
                            List<TAPrecioTrayecto> rangos = precioTrayectoRango;
                            float pesoAdicional = 0.0F;
                            boolean calculoTarifa = false;
                            // Otherwise the weight sits in a gap between sorted ranges; only the
                            // first gap found is used, charged at the lower range's fixed value,
                            // e.g. ranges 0–10 and 20–30 with fixed value 500 and weight 15 give
                            // 500 × 10 + 500 × 5 = 7500.
                            for (int indice = 0; indice < rangos.size() - 1; indice++) {

                                if (peso > rangos.get(indice).getPPR_Final() && peso < rangos.get(indice + 1).getPPR_Inicial() && calculoTarifa == false) {
                                    pesoAdicional = peso - rangos.get(indice).getPPR_Final();
                                    rangos.get(indice).getPTR_IdPrecioTrayectoSubTrayect();

                                    precio.setValorKiloAdicional(rangos.get(indice).getPTR_ValorFijo());
                                    float f = rangos.get(indice).getPTR_ValorFijo() * rangos.get(indice).getPPR_Final();
                                    precio.setValor(f + rangos.get(indice).getPTR_ValorFijo() * pesoAdicional);
                                    calculoTarifa = true;
                                }
                            }
                        }
                    }
                }

                // The quote list reads Valor as first kilo plus premium and adds
                // ValorKiloAdicional per kilo past the first; a range price is already the whole
                // transport, so it carries the premium and no additional kilo.
                precio.setValor(precio.getValor() + precio.getValorPrimaSeguro());
                precio.setValorKiloAdicional(0);
            }
        }

        return precio;
    }

    /**
     * Builds the messaging quote: the "SKI" sub-route's fixed value is the first kilo, and the
     * other sub-routes' fixed values add up to the per-kilo extra; a delivery-type tariff, or
     * failing that the first exception, replaces both rates.
     */
    private static final TAPrecioMensajeriaDC ObtenerPrecioMensajeriaCotizador(int idServicio, int idListaPrecio, String idLocalidadOrigen, String idLocalidadDestino, float peso, float valorDeclarado, boolean esPrimeraAdmision, String idTipoEntrega) throws Exception {

        TAPrecioMensajeriaDC precio = new TAPrecioMensajeriaDC();
        List<PrecioTrayectoRS_TAR> precioTrayecto = tarifasDAO.ObtenerPrecioCotizador(idServicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino);
        List<ExcepcionPrecioTrayectoRS_TAR> excepciones = tarifasDAO.ObtenerExcepcionesTrayecto(idServicio, idListaPrecio, idLocalidadOrigen, idLocalidadDestino);

        // With no route rows, an exception list must exist; a placeholder SKI row is then added so
        // the lookup below succeeds and the exception rates can take over.
        if (precioTrayecto.size() == 0) {
            if (excepciones == null) {
                throw new Exception();
            }

            PrecioTrayectoRS_TAR precioTrayectoRS_TAR = new PrecioTrayectoRS_TAR();
            precioTrayectoRS_TAR.set_tRS_IdTipoSubTrayecto("SKI");
            precioTrayecto.add(precioTrayectoRS_TAR);
        }

        PrecioTrayectoRS_TAR precioTRS = null;
        // The pattern has no regex metacharacters, so this is an exact match; the last SKI row
        // wins, and none at all throws.
        for (PrecioTrayectoRS_TAR item : precioTrayecto) {
            if (item.get_tRS_IdTipoSubTrayecto().matches("SKI")) {
                precioTRS = item;
            }
        }
        if (precioTRS == null) {
            throw new Exception();
        }
        precio.setValorKiloInicial(precioTRS.get_pTR_ValorFijo());

        precio.setValorTransporte(precioTRS.get_pTR_ValorFijo());
        precio.setValorKiloAdicional(0.0F);
        float valor = 0.0F;
        // Additional-kilo value is the sum over non-SKI rows, e.g. SKI 8000 with rows of 1500 and
        // 500 gives first kilo 8000 and additional kilo 2000.
        for (PrecioTrayectoRS_TAR item : precioTrayecto) {
            if (!item.get_tRS_IdTipoSubTrayecto().matches("SKI")) {
                valor += item.get_pTR_ValorFijo();
            }
        }

        precio.setValorKiloAdicional(valor);

        boolean aplicaTipoEntrega = false;
        // The delivery-type tariff takes precedence over exceptions; exceptions apply only when it
        // is absent and the list is non-empty.
        if (!"-1".equals(idTipoEntrega)) {

            PrecioTipoEntregaListaPrecios_TAR precioTipoEntrega = tarifasDAO.ObtenerPrecioTipoEntregaListaPrecios_TAR(idListaPrecio, idTipoEntrega, idServicio);
            if (precioTipoEntrega != null) {
                aplicaTipoEntrega = true;
                precio.setValorKiloInicial(precioTipoEntrega.getPTE_ValorKiloInicial());
                precio.setValorKiloAdicional(precioTipoEntrega.getPTE_ValorKiloAdicional());
            }

        }

        if (aplicaTipoEntrega == false && excepciones != null && excepciones.size() > 0) {
            precio.setValorKiloInicial(excepciones.get(0).get_sET_ValorKiloInicial());
            precio.setValorKiloAdicional(excepciones.get(0).get_sET_ValorKiloAdicional());
        }


        float totalAdicional;

        // Extra kilos past the first, e.g. 3 kg at 2000 per additional kilo gives (3 − 1) × 2000 =
        // 4000.
        totalAdicional = (peso - 1) * precio.getValorKiloAdicional();
        precio.setValorPrimaSeguro(tarifasDAO.ObtenerPrimaSeguro(idListaPrecio, valorDeclarado, idServicio));
        if (esPrimeraAdmision) {
            precio.setValor(precio.getValorKiloInicial() + totalAdicional);

        } else {
            precio.setValor(precio.getValorKiloAdicional() + totalAdicional);
        }

        // This final assignment replaces both values set above, so the returned Valor is first
        // kilo plus premium, e.g. 8000 + 300 = 8300, and weight reaches the result only through
        // ValorKiloAdicional.
        precio.setValor(precio.getValorKiloInicial() + precio.getValorPrimaSeguro());


        return precio;


    }
}
