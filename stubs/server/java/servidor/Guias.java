// Part of the stand-in for the courier's back-end (see ServidorControllerApp), which can't be had.
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The guides the server holds: those of its data and those the app admits; their delivery states,
 * tracking, the guide supplies, and the cash boxes that count the admitted ones.
 */
class Guias
{
    /**
     * The whole server data set; supplies, cash openings and cash concepts are read from it live,
     * so supplies assigned here are written into it.
     */
    private final JsonObject datos;
    private final Tablas tablas;
    /**
     * Holds the same objects as the data's guias array, so state changes show there too, but
     * guides admitted later are added to this list only.
     */
    private final List<JsonObject> guias = new ArrayList<JsonObject>();
    /**
     * The data's own asignados array; asignar appends to it, so each number handed out is recorded
     * in datos.
     */
    private final JsonArray suministros;
    /**
     * The next number to hand out, taken both by automatic admissions and by supply assignment: at
     * 1000, asignar of three gives 1000, 1001 and 1002 and leaves 1003.
     */
    private long siguienteNumero;

    Guias(JsonObject datos, Tablas tablas)
    {
        this.datos = datos;
        this.tablas = tablas;
        // The data must hold a guias array and a suministros object with asignados and
        // siguienteNumero; if one is missing, construction throws.
        for (JsonElement g : datos.getAsJsonArray("guias")) guias.add(g.getAsJsonObject());
        suministros = datos.getAsJsonObject("suministros").getAsJsonArray("asignados");
        siguienteNumero = datos.getAsJsonObject("suministros").get("siguienteNumero").getAsLong();
    }

    static String ahora()
    {
        // Local time to the second with no zone; the fixed-width form makes these strings sort in
        // time order, which guiasDeCaja relies on.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    JsonObject guia(long numero)
    {
        // Linear search where the first guide with the number wins; null means none, which the
        // supply methods take to mean the number is not yet used.
        for (JsonObject g : guias) {
            if (g.get("NumeroGuia").getAsLong() == numero) return g;
        }
        return null;
    }

    private static String texto(JsonObject o, String campo)
    {
        // Null for a missing object, a missing field or a JSON null; any other value comes back as
        // text, so the number 5 gives "5".
        return o == null || o.get(campo) == null || o.get(campo).isJsonNull() ? null : o.get(campo).getAsString();
    }

    private static String primero(JsonObject o, String... campos)
    {
        // Fields are tried in order and the first non-null one wins; with none, or a null object,
        // the result is the empty string, never null.
        for (String c : campos) {
            if (texto(o, c) != null) return texto(o, c);
        }
        return "";
    }

    //region Listas de entrega

    private static JsonObject guiaIngresada(JsonObject g, int estado)
    {
        // Reshapes a stored guide into the entry the delivery lists send: the destination city and
        // phone are renamed, the service is nested, and the attempts list always starts empty.
        // Gson stores a missing source field as JSON null.
        JsonObject r = new JsonObject();
        r.add("NumeroGuia", g.get("NumeroGuia"));
        r.add("DireccionDestinatario", g.get("DireccionDestinatario"));
        r.add("IdCiudad", g.get("IdCiudadDestino"));
        r.add("Ciudad", g.get("CiudadDestino"));
        r.addProperty("IdEstadoGuia", estado);
        r.addProperty("NombreEstadoGuia", nombreEstado(g, estado));
        r.add("Planilla", g.get("Planilla"));
        JsonObject servicio = new JsonObject();
        servicio.add("IdServicio", g.get("IdServicio"));
        servicio.add("Nombre", g.get("NombreServicio"));
        r.add("Servicio", servicio);
        r.add("FechaAsignacion", g.get("FechaAsignacion"));
        r.add("FechaAuditoria", g.get("FechaAuditoria"));
        r.add("EsAlCobro", g.get("EsAlCobro"));
        r.add("TipoCliente", g.get("TipoCliente"));
        r.add("Telefono", g.get("TelefonoDestinatario"));
        r.add("IntentosEntrega", new JsonArray());
        return r;
    }

    private static String nombreEstado(JsonObject g, int estado)
    {
        // Bulk guides take the name from a fixed table indexed by the bulk state, so a state
        // outside 0 to 4 throws; the others use the last tracking entry in upper case, which needs
        // a non-empty Estados.
        if (g.has("EstadoMasivo")) {
            return new String[]{"SIN ESTADO", "EN ZONA", "DEVUELTO", "ENTREGADO", "INTENTO DE ENTREGA"}[estado];
        }
        JsonArray estados = g.getAsJsonArray("Estados");
        return estados.get(estados.size() - 1).getAsJsonObject().get("Descripcion").getAsString().toUpperCase();
    }

    /** lista: EnZona, Entregadas or Devolucion; quien: Mensajero or Auditor. */
    JsonArray listaEntrega(String quien, String lista, long idMensajero)
    {
        // Only guides whose Mensajero or Auditor field matches the id are looked at. EnZona wants
        // no gestion yet by that role, plus state 6 or 7 for a messenger or 7 or 29 for an
        // auditor. Entregadas wants a gestion and state 11. Any other list wants gestion DM or DA
        // and ignores the state. Example: after descargar with DM the guide has state 7 and
        // GestionMensajero DM, so it leaves the messenger's EnZona, joins his Devolucion and shows
        // in the auditor's EnZona.
        JsonArray r = new JsonArray();
        for (JsonObject g : guias) {
            if (g.get(quien) == null || g.get(quien).getAsLong() != idMensajero) continue;
            int estado = g.get("IdEstadoGuia").getAsInt();
            String gestion = texto(g, "Gestion" + quien);
            boolean incluir;
            if (lista.equals("EnZona")) {
                incluir = gestion == null && (quien.equals("Mensajero") ? estado == 6 || estado == 7 : estado == 7 || estado == 29);
            } else if (lista.equals("Entregadas")) {
                incluir = gestion != null && estado == 11;
            } else {
                incluir = gestion != null && (quien.equals("Mensajero") ? gestion.equals("DM") : gestion.equals("DA"));
            }
            if (incluir) r.add(guiaIngresada(g, estado));
        }
        return r;
    }

    /** Bulk guides: 1 in zone (attempts stay there), 2 returned, 3 delivered. */
    JsonArray listaMasivos(String identificacion, int estado)
    {
        // A guide without a Masivo field gives null and is skipped. Asking for state 1 also takes
        // state 4, and each entry keeps its own state, so an attempt is listed as INTENTO DE
        // ENTREGA.
        JsonArray r = new JsonArray();
        for (JsonObject g : guias) {
            if (!identificacion.equals(texto(g, "Masivo"))) continue;
            int e = g.get("EstadoMasivo").getAsInt();
            if (e == estado || (estado == 1 && e == 4)) r.add(guiaIngresada(g, e));
        }
        return r;
    }

    /** gestion: ECM, DM (messenger), ECA, DA, EMA (auditor). The guide takes the state the app sends. */
    String descargar(String gestion, JsonObject descargue)
    {
        // Returns null on success and a message for the app otherwise. The guide must exist and be
        // assigned to the role that acts: the messenger for ECM and DM, the auditor for the rest.
        JsonObject g = guia(descargue.get("NumeroGuia").getAsLong());
        if (g == null) return "La guía " + descargue.get("NumeroGuia").getAsString() + " no existe.";
        boolean deMensajero = gestion.equals("ECM") || gestion.equals("DM");
        if (texto(g, deMensajero ? "Mensajero" : "Auditor") == null) return "La guía " + g.get("NumeroGuia") + " no está asignada.";
        // A positive IdEstado in the request wins; otherwise DM gives 7, DA gives 10 and any other
        // gestion gives 11. Example: DA with no IdEstado becomes 10, recorded as Devolucion
        // Ratificada.
        int estado = descargue.has("IdEstado") && descargue.get("IdEstado").getAsInt() > 0 ? descargue.get("IdEstado").getAsInt()
                : gestion.equals("DM") ? 7 : gestion.equals("DA") ? 10 : 11;
        // The state is set before agregarEstado adds the tracking entry; the Gestion field set
        // next is what takes the guide out of the role's EnZona list.
        g.addProperty("IdEstadoGuia", estado);
        g.addProperty("Gestion" + (deMensajero ? "Mensajero" : "Auditor"), gestion);
        // A messenger's return passes the guide to that messenger's auditor when it has none,
        // which puts it in the auditor's EnZona list with state 7.
        if (gestion.equals("DM") && !g.has("Auditor")) {
            JsonObject mensajero = ServidorControllerApp.usuarioPorMensajero(datos, g.get("Mensajero").getAsLong());
            if (mensajero != null && mensajero.has("IdAuditor")) g.add("Auditor", mensajero.get("IdAuditor"));
        }
        agregarEstado(g, estado, nombreGestion(gestion, estado), descargue);
        return null;
    }

    private static String nombreGestion(String gestion, int estado)
    {
        // The name follows the state, not the gestion, so any other state the app sends, such as
        // 29, is recorded as Auditoria; EMA is told apart only on delivery.
        switch (estado) {
            case 7: return "No Entregada";
            case 10: return "Devolucion Ratificada";
            case 11: return gestion.equals("EMA") ? "Entregada (Entrega Maestra)" : "Entregada";
            default: return "Auditoria";
        }
    }

    String descargarMasivo(JsonObject descargue)
    {
        // Only guides with a bulk state are taken, and success returns null. IdEstado must be
        // present and within 0 to 4, or the lookup below throws.
        JsonObject g = guia(descargue.get("NumeroGuia").getAsLong());
        if (g == null || !g.has("EstadoMasivo")) return "La guía " + descargue.get("NumeroGuia").getAsString() + " no es de entrega masiva.";
        int estado = descargue.get("IdEstado").getAsInt();
        // The bulk state keeps the app's value, while the tracking entry maps it: 3 to 11, 2 to
        // 10, and 1 or 4 to 7; 0 gives an empty description.
        g.addProperty("EstadoMasivo", estado);
        agregarEstado(g, estado == 3 ? 11 : estado == 2 ? 10 : 7,
                new String[]{"", "En Zona", "Devolucion", "Entregada", "Intento de Entrega"}[estado], descargue);
        return null;
    }

    private void agregarEstado(JsonObject g, int idEstado, String descripcion, JsonObject descargue)
    {
        JsonObject e = new JsonObject();
        e.addProperty("IdEstado", idEstado);
        e.addProperty("Descripcion", descripcion);
        // An admission, which has no request, records the origin city, and a discharge records the
        // request's NombreCiudad; either one, if missing or empty, falls back to the destination
        // city.
        String ciudad = descargue == null ? texto(g, "CiudadOrigen") : texto(descargue, "NombreCiudad");
        e.addProperty("Ciudad", ciudad != null && !ciudad.isEmpty() ? ciudad : texto(g, "CiudadDestino"));
        e.addProperty("Fecha", ahora());
        // A motive is kept only when it is sent as an object; the guide must already have its
        // Estados array.
        if (descargue != null && descargue.has("MotivoGuia") && descargue.get("MotivoGuia").isJsonObject()) {
            e.add("Motivo", descargue.get("MotivoGuia"));
        }
        g.getAsJsonArray("Estados").add(e);
    }

    //endregion

    //region Rastreo

    JsonObject ubicacion(long numero)
    {
        // An unknown number gives an object whose only field is EGT_NumeroGuia 0, which is how not
        // found is answered.
        JsonObject g = guia(numero);
        JsonObject r = new JsonObject();
        if (g == null) {
            r.addProperty("EGT_NumeroGuia", 0);
            return r;
        }
        JsonArray estados = g.getAsJsonArray("Estados");
        // The description and locality come from the latest tracking entry, so they follow the
        // last discharge.
        JsonObject ultimo = estados.get(estados.size() - 1).getAsJsonObject();
        r.add("EGT_NumeroGuia", g.get("NumeroGuia"));
        r.add("EGT_DescripcionEstado", ultimo.get("Descripcion"));
        r.add("EGT_NombreLocalidad", ultimo.get("Ciudad"));
        r.add("ADM_FechaAdmision", g.get("FechaAdmision"));
        // A fixed offset of -05:00 is appended to the computed local delivery date.
        r.addProperty("ADM_FechaEntrega", fechaEntrega(g) + "-05:00");
        r.add("ADM_IdServicio", g.get("IdServicio"));
        r.addProperty("ADI_NumeroGuiaDHL", 0);
        r.add("ADM_NombreServicio", g.get("NombreServicio"));
        r.add("ADM_NombreTipoEnvio", g.get("NombreTipoEnvio"));
        r.add("ADM_Peso", g.get("Peso"));
        r.add("ADM_DiceContener", g.get("DiceContener"));
        if (ultimo.has("Motivo")) r.add("MOG_Descripcion", ultimo.getAsJsonObject("Motivo").get("Descripcion"));
        r.add("FOP_Descripcion", g.get("FormaPago"));
        r.add("ADM_ValorAdmision", g.get("ValorAdmision"));
        r.add("ADM_ValorPrimaSeguro", g.get("ValorPrimaSeguro"));
        r.add("ADM_ValorAdicionales", g.get("ValorAdicionales"));
        r.add("ADM_ValorTotal", g.get("ValorTotal"));
        // Ciudad fields gain a Nombre prefix and the rest keep their name: CiudadOrigen becomes
        // ADM_NombreCiudadOrigen, and NombreRemitente becomes ADM_NombreRemitente.
        for (String c : new String[]{"CiudadOrigen", "NombreRemitente", "DireccionRemitente", "TelefonoRemitente",
                "CiudadDestino", "NombreDestinatario", "DireccionDestinatario", "TelefonoDestinatario"}) {
            r.add("ADM_" + (c.startsWith("Ciudad") ? "Nombre" + c : c), g.get(c));
        }
        return r;
    }

    private static String fechaEntrega(JsonObject g)
    {
        // DiasEntrega calendar days are added to the admission time, keeping the clock time:
        // admitted at 10:00 with 3 days gives 10:00 three days later. If the date does not parse
        // or DiasEntrega is missing, the admission string comes back unchanged.
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(g.get("FechaAdmision").getAsString()));
            c.add(Calendar.DATE, g.get("DiasEntrega").getAsInt());
            return f.format(c.getTime());
        } catch (Exception e) {
            return g.get("FechaAdmision").getAsString();
        }
    }

    JsonArray estadosMotivos(long numero)
    {
        JsonArray r = new JsonArray();
        JsonObject g = guia(numero);
        if (g == null) return r;
        // Each tracking entry becomes one item, oldest first, with IdTrazaGuia equal to the number
        // times 100 plus its index, so the third entry of guide 5000 gets 500002. The index moves
        // on only after its second use, so the trace and its item share the id.
        int i = 0;
        for (JsonElement e : g.getAsJsonArray("Estados")) {
            JsonObject estado = e.getAsJsonObject();
            JsonObject traza = new JsonObject();
            traza.addProperty("IdTrazaGuia", numero * 100 + i);
            traza.add("NumeroGuia", g.get("NumeroGuia"));
            traza.add("IdEstadoGuia", estado.get("IdEstado"));
            traza.add("DescripcionEstadoGuia", estado.get("Descripcion"));
            traza.add("Ciudad", estado.get("Ciudad"));
            traza.add("FechaGrabacion", estado.get("Fecha"));
            JsonObject item = new JsonObject();
            item.addProperty("IdTrazaGuia", numero * 100 + i++);
            item.add("EstadoGuia", traza);
            // With no motive, an empty object is sent instead of null.
            item.add("Motivo", estado.has("Motivo") ? estado.get("Motivo") : new JsonObject());
            item.add("FechaMotivo", estado.get("Fecha"));
            r.add(item);
        }
        return r;
    }

    JsonArray lista(long numero, String campo)
    {
        JsonObject g = guia(numero);
        // The guide's own array is returned, so a caller that changes it changes the guide; an
        // unknown guide or a missing field gives a new empty array.
        return g != null && g.has(campo) ? g.getAsJsonArray(campo) : new JsonArray();
    }

    //endregion

    //region Suministros y admision

    private JsonObject suministro(long numero)
    {
        // Null means the number was never assigned to anyone.
        for (JsonElement s : suministros) {
            if (s.getAsJsonObject().get("NumeroGuia").getAsLong() == numero) return s.getAsJsonObject();
        }
        return null;
    }

    private JsonArray asignar(int propietario, long id, int cantidad)
    {
        // Numbers are consecutive from siguienteNumero, and each is recorded with its owner kind
        // and id; a count of zero or less assigns nothing.
        JsonArray numeros = new JsonArray();
        for (int i = 0; i < cantidad; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("NumeroGuia", siguienteNumero);
            s.addProperty("Propietario", propietario);
            s.addProperty("Id", id);
            suministros.add(s);
            numeros.add(siguienteNumero++);
        }
        return numeros;
    }

    /** Offline numbers reserved for a service centre (owner 3). */
    JsonArray rangoCentro(long idCentro, int cantidad)
    {
        // Each call takes new numbers; earlier ranges of the centre are not reused.
        return asignar(3, idCentro, cantidad);
    }

    /** The messenger's unused supply, topped up to the amount the data sets (owner 2). */
    JsonArray suministrosMensajero(long idMensajero)
    {
        // Free means owned by this messenger (owner 2) with no guide yet under that number.
        JsonArray libres = new JsonArray();
        for (JsonElement e : suministros) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("Propietario").getAsInt() == 2 && s.get("Id").getAsLong() == idMensajero && guia(s.get("NumeroGuia").getAsLong()) == null) {
                libres.add(s.get("NumeroGuia"));
            }
        }
        // Only the shortfall is assigned. With cantidadPorMensajero 10 and 4 free, six new numbers
        // are added; with as many free as the quota or more, nothing is added and all free ones
        // are returned.
        int faltan = datos.getAsJsonObject("suministros").get("cantidadPorMensajero").getAsInt() - libres.size();
        if (faltan > 0) libres.addAll(asignar(2, idMensajero, faltan));
        return libres;
    }

    /** Whose supply the number is, or null with the reason in error[0]. */
    JsonObject propietario(long numero, String[] error)
    {
        // error needs at least one slot. Not being a supply is checked before being used, so a
        // number never assigned reports that first.
        JsonObject s = suministro(numero);
        if (s == null) {
            error[0] = "El número de guía " + numero + " no pertenece a ningún suministro.";
            return null;
        }
        if (guia(numero) != null) {
            error[0] = "El número de guía " + numero + " ya fue utilizado.";
            return null;
        }
        JsonObject r = new JsonObject();
        r.add("Id", s.get("Id"));
        r.add("Propietario", s.get("Propietario"));
        // The contract and price list are always 0.
        r.addProperty("IdContrato", 0);
        r.addProperty("IdListaPrecios", 0);
        JsonObject mensajero = ServidorControllerApp.usuarioPorMensajero(datos, s.get("Id").getAsLong());
        // A messenger's supply names the messenger and adds his identification; a centre's supply,
        // or a messenger no longer found, takes the name from the service centre table by the same
        // Id.
        if (s.get("Propietario").getAsInt() == 2 && mensajero != null) {
            r.addProperty("Nombre", ServidorControllerApp.nombreCompleto(mensajero));
            r.add("CedulaMensajero", mensajero.get("Identificacion"));
        } else {
            r.addProperty("Nombre", Tablas.texto(tablas.fila("CentroServicios_PUA", "CES_IdCentroServicios", s.get("Id").getAsString()), "CES_Nombre"));
        }
        return r;
    }

    /**
     * Registers an admission. Automatic guides take the next number; manual and offline ones keep theirs,
     * which must be a supply handed out and not used. The same request sent twice gives the same guide.
     */
    JsonObject admitir(JsonObject solicitud, boolean automatica, String[] error)
    {
        JsonObject guia = solicitud.getAsJsonObject("Guia");
        // A manual or offline number comes as text and is parsed, so a non-numeric one throws; a
        // number of 0 goes the automatic way.
        long numero = automatica ? 0 : Long.parseLong(guia.get("NumeroGuia").getAsString());
        JsonObject existente = numero == 0 ? null : guia(numero);
        // The same GuidDeChequeo as the stored guide marks a repeated request, which returns the
        // first result without adding a guide or a state; any other clash is an error.
        if (existente != null) {
            if (texto(guia, "GuidDeChequeo") != null && texto(guia, "GuidDeChequeo").equals(texto(existente, "GuidDeChequeo"))) {
                return retornoAdmision(existente);
            }
            error[0] = "La guía " + numero + " ya fue admitida.";
            return null;
        }
        // Manual and offline guides are accepted only with supply numbers; the owner is not
        // compared, and the guide added below is what marks the number used.
        if (numero != 0 && suministro(numero) == null) {
            error[0] = "El número de guía " + numero + " no pertenece a ningún suministro.";
            return null;
        }
        if (numero == 0) numero = siguienteNumero++;

        JsonObject remitente = null, destinatario = null;
        JsonObject partes = solicitud.getAsJsonObject("RemitenteDestinatario");
        if (partes != null) {
            remitente = partes.getAsJsonObject("PeatonRemitente");
            destinatario = partes.getAsJsonObject("PeatonDestinatario");
        }
        // Only the first payment form is kept; with none, IdFormaPago and FormaPago are stored as
        // JSON null, and infoCierre then leaves the guide out.
        JsonObject formaPago = guia.has("FormasPago") && guia.getAsJsonArray("FormasPago").size() > 0
                ? guia.getAsJsonArray("FormasPago").get(0).getAsJsonObject() : new JsonObject();
        String fecha = ahora();
        // The request's Guia object is stored below as Admision, so writing the number and date
        // into it makes reporteCaja return the request with them.
        guia.addProperty("NumeroGuia", String.valueOf(numero));
        guia.addProperty("FechaGrabacion", fecha);

        JsonObject g = new JsonObject();
        g.addProperty("NumeroGuia", numero);
        g.add("GuidDeChequeo", guia.get("GuidDeChequeo"));
        g.addProperty("FechaAdmision", fecha);
        // With no DiasDeEntrega, delivery is dated at the admission time.
        g.addProperty("DiasEntrega", guia.has("DiasDeEntrega") ? guia.get("DiasDeEntrega").getAsInt() : 0);
        g.add("IdServicio", guia.get("IdServicio"));
        g.add("NombreServicio", guia.get("NombreServicio"));
        g.add("NombreTipoEnvio", guia.get("NombreTipoEnvio"));
        g.add("Peso", guia.get("Peso"));
        g.add("DiceContener", guia.get("DiceContener"));
        g.add("IdFormaPago", formaPago.get("IdFormaPago"));
        g.add("FormaPago", formaPago.get("Descripcion"));
        // ValorServicio is used when ValorAdmision is absent.
        g.add("ValorAdmision", guia.has("ValorAdmision") ? guia.get("ValorAdmision") : guia.get("ValorServicio"));
        g.add("ValorPrimaSeguro", guia.get("ValorPrimaSeguro"));
        g.add("ValorAdicionales", guia.get("ValorAdicionales"));
        g.add("ValorTotal", guia.get("ValorTotal"));
        g.add("IdCiudadOrigen", guia.get("IdCiudadOrigen"));
        g.add("CiudadOrigen", guia.get("NombreCiudadOrigen"));
        g.add("IdCiudadDestino", guia.get("IdCiudadDestino"));
        g.add("CiudadDestino", guia.get("NombreCiudadDestino"));
        // Each party's name is its first and last name joined and trimmed, each taken from the
        // first field present; with neither, the name is empty.
        g.addProperty("NombreRemitente", (primero(remitente, "Nombre", "NombreRemitente") + " " + primero(remitente, "Apellido1", "PrimerApellido")).trim());
        g.addProperty("DireccionRemitente", primero(remitente, "Direccion"));
        g.addProperty("TelefonoRemitente", primero(remitente, "Telefono"));
        g.addProperty("NombreDestinatario", (primero(destinatario, "Nombre", "NombreDestinatario") + " " + primero(destinatario, "Apellido1", "PrimerApellido")).trim());
        // A destination address or phone on the guide itself wins over the addressee's, even when
        // it is JSON null, which is then stored as null.
        g.addProperty("DireccionDestinatario", guia.has("DireccionDestinatario") ? texto(guia, "DireccionDestinatario") : primero(destinatario, "Direccion"));
        g.addProperty("TelefonoDestinatario", guia.has("TelefonoDestinatario") ? texto(guia, "TelefonoDestinatario") : primero(destinatario, "Telefono"));
        g.add("EsAlCobro", guia.get("EsAlCobro"));
        g.add("TipoCliente", guia.get("TipoCliente"));
        g.add("IdMensajero", guia.get("IdMensajero"));
        g.add("IdCentroServicioOrigen", guia.get("IdCentroServicioOrigen"));
        g.add("IdCentroServicioDestino", guia.get("IdCentroServicioDestino"));
        // The cash box id comes from the top level of the request, not from the guide.
        g.add("IdCaja", solicitud.get("idCaja"));
        g.add("IdConceptoCaja", guia.get("IdConceptoCaja"));
        g.addProperty("IdEstadoGuia", 1);
        // Estados must exist before agregarEstado adds the first entry, Admitida, with the origin
        // city; the guide is listed only after that.
        g.add("Estados", new JsonArray());
        g.add("Novedades", new JsonArray());
        g.add("Admision", guia);
        agregarEstado(g, 1, "Admitida", null);
        guias.add(g);
        return retornoAdmision(g);
    }

    private JsonObject retornoAdmision(JsonObject g)
    {
        JsonObject r = new JsonObject();
        // The number goes back as text, and the prefix comes from the data's prefijoGuia.
        r.addProperty("NumeroGuia", g.get("NumeroGuia").getAsString());
        r.add("FechaGrabacion", g.get("FechaAdmision"));
        r.add("PrefijoGuia", datos.get("prefijoGuia"));
        r.addProperty("AdvertenciaPorcentajeCupoSuperadoClienteCredito", "");
        r.addProperty("DireccionAgenciaCiudadOrigen", direccionAgencia(texto(g, "IdCentroServicioOrigen"), texto(g, "IdCiudadOrigen")));
        r.addProperty("DireccionAgenciaCiudadDestino", direccionAgencia(texto(g, "IdCentroServicioDestino"), texto(g, "IdCiudadDestino")));
        return r;
    }

    private String direccionAgencia(String idCentro, String idCiudad)
    {
        // The centre is looked up by id first, then by its municipality; if neither is found, the
        // address is empty.
        JsonObject centro = idCentro == null ? null : tablas.fila("CentroServicios_PUA", "CES_IdCentroServicios", idCentro);
        if (centro == null && idCiudad != null) centro = tablas.fila("CentroServicios_PUA", "CES_IdMunicipio", idCiudad);
        return centro == null ? "" : Tablas.texto(centro, "CES_Direccion");
    }

    //endregion

    //region Cajas

    /** The admissions of the messenger, and those stored offline (messenger 0) in one of the user's cash boxes. */
    JsonArray reporteCaja(long idMensajero, JsonObject usuario)
    {
        JsonArray r = new JsonArray();
        for (JsonObject g : guias) {
            // Only guides with an Admision record are reported.
            if (!g.has("Admision")) continue;
            long deMensajero = g.get("IdMensajero") == null ? 0 : g.get("IdMensajero").getAsLong();
            // Messenger 0 marks offline admissions, which count only when one of the user's
            // locations matches both the guide's origin centre and its box; a null user gets only
            // the messenger's own admissions.
            if (deMensajero == idMensajero || (deMensajero == 0 && usuario != null && enCajaDe(g, usuario))) r.add(g.get("Admision"));
        }
        return r;
    }

    private static boolean enCajaDe(JsonObject g, JsonObject usuario)
    {
        for (JsonElement u : usuario.getAsJsonArray("Ubicaciones")) {
            JsonObject ub = u.getAsJsonObject();
            // Ids are compared as text; the user must have a Ubicaciones array.
            if (ub.get("IdCentroServicio").getAsString().equals(texto(g, "IdCentroServicioOrigen"))
                    && ub.get("IdCaja").getAsString().equals(texto(g, "IdCaja"))) return true;
        }
        return false;
    }

    JsonObject apertura(long idCentro, long idCaja, String idUsuario)
    {
        JsonObject ultima = null;
        for (JsonElement a : datos.getAsJsonArray("aperturasCaja")) {
            JsonObject ap = a.getAsJsonObject();
            // Later matches overwrite earlier ones, so the last opening in the data for that
            // centre, box and user is returned, or null.
            if (ap.get("IdCentroServicio").getAsLong() == idCentro && ap.get("IdCaja").getAsLong() == idCaja && ap.get("IdUsuario").getAsString().equals(idUsuario)) {
                ultima = ap;
            }
        }
        return ultima;
    }

    private List<JsonObject> guiasDeCaja(long idCentro, long idCaja, String desde)
    {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject g : guias) {
            // The dates are compared as strings, which works because both use ahora's fixed
            // format: a guide admitted the same day at 14:30 passes an opening at 08:00.
            if (g.has("Admision") && String.valueOf(idCentro).equals(texto(g, "IdCentroServicioOrigen")) && String.valueOf(idCaja).equals(texto(g, "IdCaja"))
                    && g.get("FechaAdmision").getAsString().compareTo(desde) >= 0) r.add(g);
        }
        return r;
    }

    /** The open box's admissions by payment form, leaving out the form the app asks to set apart. */
    JsonArray infoCierre(long idCentro, long idCaja, String idFormaPagoAparte)
    {
        JsonArray r = new JsonArray();
        JsonObject apertura = null;
        // Unlike apertura, this does not match the user; the last opening in the data for the
        // centre and box wins, and with none the result is empty.
        for (JsonElement a : datos.getAsJsonArray("aperturasCaja")) {
            JsonObject ap = a.getAsJsonObject();
            if (ap.get("IdCentroServicio").getAsLong() == idCentro && ap.get("IdCaja").getAsLong() == idCaja) apertura = ap;
        }
        if (apertura == null) return r;
        for (JsonObject g : guiasDeCaja(idCentro, idCaja, apertura.get("FechaApertura").getAsString())) {
            String forma = texto(g, "IdFormaPago");
            // Guides without a payment form and those of the form set apart are left out.
            if (forma == null || forma.equals(idFormaPagoAparte)) continue;
            JsonObject fila = null;
            for (JsonElement e : r) {
                if (e.getAsJsonObject().get("IdFormaPago").getAsString().equals(forma)) fila = e.getAsJsonObject();
            }
            if (fila == null) {
                fila = new JsonObject();
                fila.addProperty("IdApertura", apertura.get("IdApertura").getAsLong());
                // The form id must be numeric, or parseInt throws.
                fila.addProperty("IdFormaPago", Integer.parseInt(forma));
                fila.add("DescripcionFormaPago", g.get("FormaPago"));
                fila.addProperty("Cantidad", 0);
                fila.addProperty("Valor", 0.0);
                r.add(fila);
            }
            fila.addProperty("Cantidad", fila.get("Cantidad").getAsInt() + 1);
            // Each payment form gets one row: two guides of form 1 worth 10000 and 5000 give
            // Cantidad 2 and Valor 15000.
            fila.addProperty("Valor", fila.get("Valor").getAsDouble() + g.get("ValorTotal").getAsDouble());
        }
        return r;
    }

    /** Concepts of the opening: count of guides, income of those paid (al cobro is collected on delivery). */
    JsonObject resumenCierre(long idCentro, long idApertura)
    {
        JsonObject apertura = null;
        for (JsonElement a : datos.getAsJsonArray("aperturasCaja")) {
            if (a.getAsJsonObject().get("IdApertura").getAsLong() == idApertura) apertura = a.getAsJsonObject();
        }
        // The opening is found by id and must belong to the centre; otherwise the result is null.
        if (apertura == null || apertura.get("IdCentroServicio").getAsLong() != idCentro) return null;
        JsonArray conceptos = new JsonArray();
        double total = 0;
        for (JsonObject g : guiasDeCaja(idCentro, apertura.get("IdCaja").getAsLong(), apertura.get("FechaApertura").getAsString())) {
            // A guide with no cash concept counts under concept 3.
            String idConcepto = texto(g, "IdConceptoCaja") == null ? "3" : texto(g, "IdConceptoCaja");
            JsonObject fila = null;
            for (JsonElement e : conceptos) {
                if (e.getAsJsonObject().get("IdConceptoCaja").getAsString().equals(idConcepto)) fila = e.getAsJsonObject();
            }
            if (fila == null) {
                fila = new JsonObject();
                fila.addProperty("IdConceptoCaja", idConcepto);
                // The name defaults to CONCEPTO plus the id and is replaced by the data's
                // conceptosCaja name when one matches.
                fila.addProperty("NombreConceptoCaja", "CONCEPTO " + idConcepto);
                for (JsonElement c : datos.getAsJsonArray("conceptosCaja")) {
                    if (c.getAsJsonObject().get("IdConceptoCaja").getAsString().equals(idConcepto)) fila.add("NombreConceptoCaja", c.getAsJsonObject().get("NombreConceptoCaja"));
                }
                fila.addProperty("Cantidad", "0");
                fila.addProperty("ValorIngreso", 0.0);
                fila.addProperty("ValorEgreso", 0.0);
                conceptos.add(fila);
            }
            // Cantidad is kept as text, parsed and written back for each guide.
            fila.addProperty("Cantidad", String.valueOf(Integer.parseInt(fila.get("Cantidad").getAsString()) + 1));
            // Form 3 guides are counted but add no income: 10000 in form 1 and 8000 in form 3
            // under one concept give Cantidad "2", ValorIngreso 10000 and a total of 10000.
            if (!"3".equals(texto(g, "IdFormaPago"))) {
                fila.addProperty("ValorIngreso", fila.get("ValorIngreso").getAsDouble() + g.get("ValorTotal").getAsDouble());
                total += g.get("ValorTotal").getAsDouble();
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("IdApertura", idApertura);
        r.addProperty("IdCentroServicio", idCentro);
        r.add("ConceptosAgrupados", conceptos);
        r.addProperty("TotalIngresos", total);
        // Outflows are always reported as 0.
        r.addProperty("TotalEgresos", 0.0);
        return r;
    }

    //endregion
}
