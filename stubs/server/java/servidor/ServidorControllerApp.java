// Stand-in for the courier's back-end, which can't be had: answers every call of the app from datos.json and what the app posts.
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the three bases the app's resources name (controller/, raps/, autenticacion/) on 127.0.0.1.
 * Paths are matched without regard to case or doubled slashes, as the app spells and joins them loosely.
 */
public class ServidorControllerApp
{
    private final HttpServer servidor;
    private final ExecutorService hilos = Executors.newCachedThreadPool();
    private final JsonObject datos;
    private final Tablas tablas;
    private final Guias guias;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ServidorControllerApp(int puerto) throws IOException
    {
        try (InputStream in = ServidorControllerApp.class.getResourceAsStream("/servidor/datos.json")) {
            datos = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        tablas = new Tablas(datos.getAsJsonArray("tablas"));
        guias = new Guias(datos, tablas);
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.setExecutor(hilos);
    }

    public static ServidorControllerApp iniciar(int puerto)
    {
        try {
            ServidorControllerApp s = new ServidorControllerApp(puerto);
            s.servidor.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo iniciar el servidor en el puerto " + puerto, e);
        }
    }

    public void detener()
    {
        servidor.stop(0);
        hilos.shutdownNow();
    }

    public static void main(String[] args)
    {
        iniciar(8089);
        System.out.println("Servidor en http://127.0.0.1:8089/ (controller/, raps/, autenticacion/)");
    }

    /** A change on the server: the row (primary key values joined by ",") gets the value and a new anchor. */
    public synchronized void cambiarFila(String tabla, String pk, String columna, Object valor)
    {
        tablas.cambiarFila(tabla, pk, columna, valor);
    }

    /** A deletion on the server: the row leaves the table and its tombstone reaches the devices. */
    public synchronized void borrarFila(String tabla, String pk)
    {
        tablas.borrarFila(tabla, pk);
    }

    //region HTTP

    private static class Respuesta
    {
        final int estado;
        final String cuerpo;

        Respuesta(int estado, String cuerpo)
        {
            this.estado = estado;
            this.cuerpo = cuerpo;
        }
    }

    private Respuesta json(JsonElement cuerpo)
    {
        return new Respuesta(200, gson.toJson(cuerpo));
    }

    private static Respuesta error(int estado, String texto)
    {
        return new Respuesta(estado, texto);
    }

    private void atender(HttpExchange ex) throws IOException
    {
        Respuesta r;
        try {
            ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) cuerpo.write(buf, 0, n);
            List<String> partes = new ArrayList<String>();
            for (String p : ex.getRequestURI().getPath().split("/")) {
                if (!p.isEmpty()) partes.add(p);
            }
            if (!partes.isEmpty() && partes.get(0).matches("(?i)controller|raps|autenticacion")) partes.remove(0);
            Map<String, String> parametros = parametros(ex.getRequestURI().getRawQuery());
            String texto = new String(cuerpo.toByteArray(), StandardCharsets.UTF_8);
            if ("application/x-www-form-urlencoded".equalsIgnoreCase(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).split(";")[0])) {
                parametros.putAll(parametros(texto));
            }
            synchronized (this) {
                r = despachar(ex.getRequestMethod(), partes, parametros, texto);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = error(500, "Error del servidor: " + e);
        }
        byte[] salida = r.cuerpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.estado == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(r.estado, salida.length == 0 ? -1 : salida.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(salida);
        }
    }

    private static Map<String, String> parametros(String consulta) throws IOException
    {
        Map<String, String> r = new HashMap<String, String>();
        if (consulta == null || consulta.isEmpty()) return r;
        for (String par : consulta.split("&")) {
            String[] kv = par.split("=", 2);
            r.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return r;
    }

    private Respuesta despachar(String metodo, List<String> p, Map<String, String> q, String cuerpo)
    {
        if (p.size() < 2) return error(404, "No existe el recurso " + String.join("/", p));
        String ruta = (p.get(0) + "/" + p.get(1)).toLowerCase();
        List<String> a = p.subList(2, p.size());
        switch (ruta) {
            case "seguridad/authenticausuarioapp": return autenticar(JsonParser.parseString(cuerpo).getAsJsonObject());
            case "parametrosframework/consultarparametrosframework": {
                JsonObject fila = tablas.fila("ParametrosFramework", "PAR_IdParametro", a.get(0));
                return fila == null ? error(404, "No existe el parámetro " + a.get(0)) : json(new JsonPrimitive(Tablas.texto(fila, "PAR_ValorParametro")));
            }
            case "parametrosframework/consultarfechaservidor": return json(new JsonPrimitive(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())));
            case "parametrosframework/registrardispositivomovil": return registrarDispositivo(JsonParser.parseString(cuerpo).getAsJsonObject());
            case "parametrosframework/obtenerdispositivosmovil": return json(datos.get("dispositivos"));
            case "operacionurbanacontroller/obtenerinformacionusuariocontrollerapp": return informacionUsuario(a.get(0));
            case "operacionurbanacontroller/obtenerguiasmensajeroenzona": return json(guias.listaEntrega("Mensajero", "EnZona", Long.parseLong(a.get(0))));
            case "operacionurbanacontroller/obtenerguiasentregadasmensajero": return json(guias.listaEntrega("Mensajero", "Entregadas", Long.parseLong(a.get(0))));
            case "operacionurbanacontroller/obtenerguiasdevolucionmensajero": return json(guias.listaEntrega("Mensajero", "Devolucion", Long.parseLong(a.get(0))));
            case "operacionurbanacontroller/obtenerguiasenzonaauditor": return json(guias.listaEntrega("Auditor", "EnZona", Long.parseLong(a.get(0))));
            case "operacionurbanacontroller/obtenerguiasentregadasauditor": return json(guias.listaEntrega("Auditor", "Entregadas", Long.parseLong(a.get(0))));
            case "operacionurbanacontroller/obtenerguiasdevolucionauditor": return json(guias.listaEntrega("Auditor", "Devolucion", Long.parseLong(a.get(0))));
            case "operacionurbanacontroller/registrarubicacionesmensajero": {
                JsonArray posiciones = JsonParser.parseString(cuerpo).getAsJsonArray();
                datos.getAsJsonArray("posiciones").addAll(posiciones);
                return json(new JsonPrimitive(posiciones.size()));
            }
            case "operacionurbanacontroller/obtenerubicacionesmensajero": {
                JsonArray r = new JsonArray();
                for (JsonElement e : datos.getAsJsonArray("posiciones")) {
                    if (e.getAsJsonObject().get("IdMensajero").getAsString().equals(a.get(0))) r.add(e);
                }
                return json(r);
            }
            case "operacionurbanacontroller/obtenerguiasmensajeroenzonamasivos": return json(guias.listaMasivos(a.get(0), Integer.parseInt(a.get(1))));
            case "logisticainversa/obtenermotivosguias": return motivos(q.get("tipoMotivo"));
            case "logisticainversa/obtenermotivosdevolucionguiasmasivos": return json(datos.get("motivosMasivos"));
            case "logisticainversa/descarguemensajerocontrollerapp": return descargar("ECM", cuerpo);
            case "logisticainversa/devolucionmensajerocontrollerapp": return descargar("DM", cuerpo);
            case "logisticainversa/descargueauditorcontrollerapp": return descargar("ECA", cuerpo);
            case "logisticainversa/devolucionratificadaauditorcontrollerapp": return descargar("DA", cuerpo);
            case "logisticainversa/descargueemauditorcontrollerapp": return descargar("EMA", cuerpo);
            case "logisticainversa/descarguemasivoscontrollerapp": return descargar("MAS", cuerpo);
            case "sincronizadordatos/obteneresquema": return json(tablas.esquema());
            case "sincronizadordatos/obtenerdatostablastring":
                return json(tablas.datos(a.get(0), Integer.parseInt(a.get(1)), a.get(2), a.get(3), Integer.parseInt(a.get(4)), Integer.parseInt(a.get(5))));
            case "sincronizadordatos/obtenerdatostabla":
                return json(tablas.borrados(a.get(0).replaceAll("(?i)_TombStone$", ""), Integer.parseInt(a.get(1)), a.get(2), Integer.parseInt(a.get(4))));
            case "suministros/generarrangoguiamanualoffline": return json(guias.rangoCentro(Long.parseLong(a.get(0)), Integer.parseInt(a.get(1))));
            case "suministros/generarsuministrosdisponiblesmensajero": return json(guias.suministrosMensajero(Long.parseLong(a.get(0))));
            case "suministros/obtenerpropietarioguia": {
                String[] motivo = new String[1];
                JsonObject propietario = guias.propietario(Long.parseLong(a.get(0)), motivo);
                return propietario == null ? error(412, motivo[0]) : json(propietario);
            }
            case "admisionmensajeria/resultadolistacotizarapp": return cotizar(a);
            case "admisionmensajeria/registrarguiaautomatica": return admitir(cuerpo, true);
            case "admisionmensajeria/registrarguiamanual":
            case "admisionmensajeria/registrarguiamanualoffline": return admitir(cuerpo, false);
            case "admisionmensajeria/obtenerreportecajaguiasmensajeroapp": {
                long idMensajero = Long.parseLong(a.get(0));
                return json(guias.reporteCaja(idMensajero, usuarioPorMensajero(datos, idMensajero)));
            }
            case "admisionmensajeria/obtenerestadosmotivosguia": return json(guias.estadosMotivos(Long.parseLong(a.get(0))));
            case "admisionmensajeria/obtenerinformaciontelemercadeoguia": return json(guias.lista(Long.parseLong(a.get(0)), "Gestiones"));
            case "admisionmensajeria/obtenervolantesguia": return json(guias.lista(Long.parseLong(q.get("numeroGuia")), "Volantes"));
            case "admisionmensajeria/obtenernovedadestransporteguia": return json(guias.lista(Long.parseLong(a.get(0)), "Novedades"));
            case "solicitudrecogidas/obtenerubicacionguia": return json(guias.ubicacion(Long.parseLong(q.get("numeroGuia").trim())));
            case "cajas/obtenerinfocierrecaja": return json(guias.infoCierre(Long.parseLong(a.get(3)), Long.parseLong(a.get(4)), a.get(1)));
            case "cajas/obtenerultimaaperturaactiva": {
                JsonObject apertura = guias.apertura(Long.parseLong(a.get(0)), Long.parseLong(a.get(1)), a.get(2));
                return apertura == null ? error(404, "No hay una apertura de caja activa.") : new Respuesta(200, apertura.get("IdApertura").getAsString());
            }
            case "cajas/obtenerresumencierrecajaprincipal": {
                JsonObject resumen = guias.resumenCierre(Long.parseLong(a.get(0)), Long.parseLong(a.get(1)));
                return resumen == null ? error(404, "La apertura " + a.get(1) + " no existe.") : json(resumen);
            }
            case "recogidas/obtenerrecogidasdisponibles": return recogidas("Creado", "IdCiudad", a.get(0));
            case "recogidas/obtenerrecogidasreservadasmensajero": return recogidas("Reservado", "Responsable", a.get(0));
            case "recogidas/obtenerrecogidasefectivasmensajero": return recogidas("Realizada", "Responsable", a.get(0));
            case "recogidas/asignarrecogida": return asignarRecogida(JsonParser.parseString(cuerpo).getAsJsonObject());
            case "recogidas/ejecutarrecogida": return ejecutarRecogida(JsonParser.parseString(cuerpo).getAsJsonObject());
            case "recogidas/obtenermotivoestadosolrecogidaxactor": return motivosRecogida(Integer.parseInt(a.get(0)));
            case "recogidas/obtenerdetallerecogidasefectivasmensajero": return detalleRecogida(Long.parseLong(a.get(0)));
            case "solicitudesraps/obtenerreportefallaspormensajero": {
                JsonElement fallas = datos.getAsJsonObject("fallas").get(a.get(0));
                return json(fallas == null ? new JsonArray() : fallas);
            }
            case "configuracionraps/obtenerparametrosintegracionportiponovedad": {
                JsonElement parametros = datos.getAsJsonObject("parametrizacionesRaps").get(a.get(0));
                return json(parametros == null ? new JsonArray() : parametros);
            }
            default: return error(404, "No existe el recurso " + String.join("/", p));
        }
    }

    //endregion

    //region Seguridad

    static String nombreCompleto(JsonObject u)
    {
        String nombre = u.get("Nombre").getAsString() + " " + u.get("Apellido1").getAsString();
        return u.get("Apellido2").isJsonNull() ? nombre : nombre + " " + u.get("Apellido2").getAsString();
    }

    static JsonObject usuarioPorMensajero(JsonObject datos, long idMensajero)
    {
        for (JsonElement e : datos.getAsJsonArray("usuarios")) {
            if (e.getAsJsonObject().get("IdMensajero").getAsLong() == idMensajero) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject usuario(String campo, String valor)
    {
        for (JsonElement e : datos.getAsJsonArray("usuarios")) {
            if (e.getAsJsonObject().get(campo).getAsString().equalsIgnoreCase(valor)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String base64(JsonObject o, String campo)
    {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(campo) && !e.getValue().isJsonNull()) {
                return new String(Base64.getMimeDecoder().decode(e.getValue().getAsString()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /**
     * MensajeResultado: 0 wrong password, 1 blocked, 2 admitted, 3 unknown user, 4 password expired,
     * 5 employee inactive, 6 no modules, 7 no location, 9 new user (their state in the data).
     */
    private Respuesta autenticar(JsonObject credencial)
    {
        String nombreUsuario = base64(credencial, "Usuario").trim();
        JsonObject u = usuario("Usuario", nombreUsuario);
        JsonObject r = new JsonObject();
        r.addProperty("Usuario", nombreUsuario);
        int codigo;
        if (u == null) codigo = 3;
        else if (!u.get("Clave").getAsString().equals(base64(credencial, "Password"))) codigo = 0;
        else {
            switch (u.get("Estado").getAsString()) {
                case "BLOQUEADO": codigo = 1; break;
                case "VENCIDA": codigo = 4; break;
                case "INACTIVO": codigo = 5; break;
                case "NUEVO": codigo = 9; break;
                default: codigo = u.getAsJsonArray("Modulos").size() == 0 ? 6 : u.getAsJsonArray("Ubicaciones").size() == 0 ? 7 : 2;
            }
        }
        r.addProperty("MensajeResultado", codigo);
        if (codigo != 2) return json(r);

        r.add("Identificacion", u.get("Identificacion"));
        r.addProperty("TipoIdentificacion", "CC");
        r.add("Nombre", u.get("Nombre"));
        r.add("Apellido1", u.get("Apellido1"));
        r.add("Apellido2", u.get("Apellido2"));
        r.add("NomRol", u.get("Rol"));
        JsonArray ubicaciones = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("Ubicaciones")) {
            JsonObject centro = tablas.fila("CentroServicios_PUA", "CES_IdCentroServicios", e.getAsJsonObject().get("IdCentroServicio").getAsString());
            String idLocalidad = Tablas.texto(centro, "CES_IdMunicipio");
            JsonObject ub = new JsonObject();
            ub.add("UBUIdUsuario", u.get("Usuario"));
            ub.add("UBUIdCentroServicios", centro.get("CES_IdCentroServicios"));
            ub.add("NombreCentroServicios", centro.get("CES_Nombre"));
            ub.addProperty("IdLocalidad", idLocalidad);
            ub.addProperty("NombreCompletoLocalidad", nombreCompletoLocalidad(idLocalidad));
            ub.add("IdCaja", e.getAsJsonObject().get("IdCaja"));
            ubicaciones.add(ub);
        }
        r.add("Ubicaciones", ubicaciones);
        r.add("IdLocalidad", ubicaciones.get(0).getAsJsonObject().get("IdLocalidad"));
        r.add("NombreLocalidad", ubicaciones.get(0).getAsJsonObject().get("NombreCompletoLocalidad"));
        JsonObject aplicacion = new JsonObject();
        aplicacion.addProperty("APLIdAplicacion", 7);
        aplicacion.addProperty("APLNombreAplicacion", "Controller APP");
        aplicacion.addProperty("APLNombreCorto", "CAPP");
        aplicacion.addProperty("APLVersion", Tablas.texto(tablas.fila("ParametrosFramework", "PAR_IdParametro", "VPStoreCApp"), "PAR_ValorParametro"));
        aplicacion.addProperty("APLEstado", true);
        JsonArray modulos = new JsonArray();
        int i = 0;
        for (JsonElement m : u.getAsJsonArray("Modulos")) {
            JsonObject modulo = new JsonObject();
            modulo.addProperty("MODIdModulo", ++i);
            modulo.addProperty("MODIdAplicacion", 7);
            modulo.addProperty("MODNombreCorto", m.getAsString().replace("MODULO ", ""));
            modulo.add("MODNombre", m);
            modulo.addProperty("MODEstado", true);
            modulo.addProperty("APLNombreAplicacion", "Controller APP");
            modulo.add("Menus", new JsonArray());
            modulos.add(modulo);
        }
        aplicacion.add("Modulos", modulos);
        r.add("Aplicaciones", aplicacion);
        return json(r);
    }

    /** As the city lists name it: city\department\country. */
    private String nombreCompletoLocalidad(String idLocalidad)
    {
        StringBuilder nombre = new StringBuilder();
        for (String id = idLocalidad; id != null; ) {
            JsonObject loc = tablas.fila("Localidad_PAR", "LOC_IdLocalidad", id);
            nombre.append(nombre.length() == 0 ? Tablas.texto(loc, "LOC_Nombre") : "\\" + Tablas.texto(loc, "LOC_NombreCorto"));
            id = Tablas.texto(loc, "LOC_IdAncestroPrimerGrado");
        }
        return nombre.toString();
    }

    private Respuesta informacionUsuario(String identificacion)
    {
        JsonObject u = usuario("Identificacion", identificacion);
        if (u == null) return error(404, "No existe el usuario " + identificacion);
        JsonObject r = new JsonObject();
        r.add("IdMensajero", u.get("IdMensajero"));
        r.addProperty("NombreCompleto", nombreCompleto(u));
        r.add("Identificacion", u.get("Identificacion"));
        return json(r);
    }

    /** A device is known by its id or its token and keeps its id; a new one gets the next. The city has to exist. */
    private Respuesta registrarDispositivo(JsonObject dispositivo)
    {
        String ciudad = Tablas.texto(dispositivo, "IdCiudad");
        if (ciudad == null || tablas.fila("Localidad_PAR", "LOC_IdLocalidad", ciudad) == null) return error(412, "La ciudad " + ciudad + " no existe.");
        JsonArray dispositivos = datos.getAsJsonArray("dispositivos");
        long id = 0, siguiente = 1;
        for (int i = 0; i < dispositivos.size(); i++) {
            JsonObject d = dispositivos.get(i).getAsJsonObject();
            siguiente = Math.max(siguiente, d.get("IdDispositivo").getAsLong() + 1);
            if (d.get("IdDispositivo").getAsLong() == dispositivo.get("IdDispositivo").getAsLong()
                    || d.get("TokenDispositivo").getAsString().equals(dispositivo.get("TokenDispositivo").getAsString())) {
                id = d.get("IdDispositivo").getAsLong();
                dispositivos.remove(i--);
            }
        }
        dispositivo.addProperty("IdDispositivo", id == 0 ? siguiente : id);
        dispositivos.add(dispositivo);
        return json(dispositivo.get("IdDispositivo"));
    }

    //endregion

    //region Entregas

    private Respuesta motivos(String tipo)
    {
        JsonArray r = new JsonArray();
        for (JsonElement m : datos.getAsJsonArray("motivosGuia")) {
            if (tipo == null || tipo.isEmpty() || m.getAsJsonObject().get("Tipo").getAsString().equals(tipo)) r.add(m);
        }
        return json(r);
    }

    private Respuesta descargar(String gestion, String cuerpo)
    {
        JsonObject descargue = JsonParser.parseString(cuerpo).getAsJsonObject();
        String fallo = gestion.equals("MAS") ? guias.descargarMasivo(descargue) : guias.descargar(gestion, descargue);
        if (fallo != null) return error(412, fallo);
        JsonObject r = new JsonObject();
        r.add("NumeroGuia", descargue.get("NumeroGuia"));
        r.add("IdEstado", descargue.get("IdEstado"));
        r.addProperty("Exitoso", true);
        return json(r);
    }

    //endregion

    //region Admision

    private Respuesta cotizar(List<String> a)
    {
        double tope = Double.parseDouble(Tablas.texto(tablas.fila("ParametrosAdmisiones_MEN", "PAM_IdParametro", "TopeMinVlrDeclRapiCa"), "PAM_ValorParametro"));
        String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try {
            return json(tablas.cotizar(a.get(0), a.get(1), Double.parseDouble(a.get(2)), Double.parseDouble(a.get(3)), a.get(4), hoy, tope));
        } catch (NumberFormatException e) {
            return error(400, "Peso o valor declarado no numérico.");
        }
    }

    private Respuesta admitir(String cuerpo, boolean automatica)
    {
        String[] fallo = new String[1];
        JsonObject r = guias.admitir(JsonParser.parseString(cuerpo).getAsJsonObject(), automatica, fallo);
        return r == null ? error(412, fallo[0]) : json(r);
    }

    //endregion

    //region Recogidas

    private JsonObject recogida(long id)
    {
        for (JsonElement e : datos.getAsJsonArray("recogidas")) {
            if (e.getAsJsonObject().get("Id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private Respuesta recogidas(String estado, String campo, String valor)
    {
        JsonArray r = new JsonArray();
        for (JsonElement e : datos.getAsJsonArray("recogidas")) {
            JsonObject rg = e.getAsJsonObject();
            if (!rg.get("EstadoSolicitud").getAsString().equals(estado) || rg.get(campo) == null || !rg.get(campo).getAsString().equals(valor)) continue;
            JsonObject item = new JsonObject();
            for (String c : new String[]{"Id", "TipoRecogida", "IdCentroServicio", "IdSucursal", "NombreCentroServicio", "Nombre", "NombreSucursal",
                    "PreguntarPor", "Direccion", "Ciudad", "NumeroTelefono", "FechaRecogida", "Observaciones", "TotalPiezas", "PesoAproximado", "EstaForzada"}) {
                item.add(c, rg.get(c));
            }
            if (estado.equals("Realizada")) item.add("FechaRecogida", rg.get("FechaEjecucion"));
            item.addProperty("Estado", 0);
            r.add(item);
        }
        return json(r);
    }

    private Respuesta asignarRecogida(JsonObject asignacion)
    {
        JsonObject rg = recogida(asignacion.get("IdSolicitudRecogida").getAsLong());
        if (rg == null) return error(404, "La recogida " + asignacion.get("IdSolicitudRecogida") + " no existe.");
        if (!rg.get("EstadoSolicitud").getAsString().equals("Creado")) return error(412, "La recogida ya no está disponible.");
        rg.addProperty("EstadoSolicitud", "Reservado");
        rg.add("Responsable", asignacion.get("DocPersonaResponsable"));
        JsonObject r = new JsonObject();
        r.add("IdSolicitudRecogida", rg.get("Id"));
        r.addProperty("EstadoRecogida", "Reservado");
        r.add("DocPersonaResponsable", rg.get("Responsable"));
        return json(r);
    }

    /** Takes the RecogidaRequest that the app uploads. */
    private Respuesta ejecutarRecogida(JsonObject solicitud)
    {
        JsonObject datosRecogida = solicitud.getAsJsonObject("Recogida");
        JsonObject rg = recogida(datosRecogida.get("IdSolicitudRecogida").getAsLong());
        if (rg == null) return error(404, "La recogida " + datosRecogida.get("IdSolicitudRecogida") + " no existe.");
        String estado = rg.get("EstadoSolicitud").getAsString();
        if (estado.equals("Creado")) return error(412, "La recogida no está reservada.");
        if (estado.equals("Reservado")) {
            rg.addProperty("EstadoSolicitud", "Realizada");
            rg.addProperty("FechaEjecucion", Guias.ahora());
            if (datosRecogida.has("DocPersonaResponsable")) rg.add("Responsable", datosRecogida.get("DocPersonaResponsable"));
            rg.add("Latitud", datosRecogida.get("Latitud"));
            rg.add("Longitud", datosRecogida.get("Longitud"));
        }
        JsonObject r = new JsonObject();
        r.add("IdSolicitudRecogida", rg.get("Id"));
        r.addProperty("EstadoRecogida", "Realizada");
        return json(r);
    }

    private Respuesta motivosRecogida(int actor)
    {
        JsonArray r = new JsonArray();
        for (JsonElement m : datos.getAsJsonArray("motivosRecogida")) {
            if (m.getAsJsonObject().get("Actor").getAsInt() == actor) r.add(m);
        }
        return json(r);
    }

    /** One record per consolidation; the loose guides go with the first. */
    private Respuesta detalleRecogida(long id)
    {
        JsonObject rg = recogida(id);
        JsonArray r = new JsonArray();
        if (rg == null || !rg.get("EstadoSolicitud").getAsString().equals("Realizada")) return json(r);
        JsonArray consolidados = rg.getAsJsonArray("Consolidados");
        int registros = Math.max(1, consolidados.size());
        for (int i = 0; i < registros; i++) {
            JsonObject c = i < consolidados.size() ? consolidados.get(i).getAsJsonObject() : null;
            JsonObject d = new JsonObject();
            d.add("IdSolicitud", rg.get("Id"));
            d.add("IdCentroServicio", rg.get("IdCentroServicio"));
            d.addProperty("NombreCentroServicio", rg.get("NombreCentroServicio").getAsString().isEmpty() ? rg.get("Nombre").getAsString() : rg.get("NombreCentroServicio").getAsString());
            d.add("DireccionCentroServicio", rg.get("Direccion"));
            d.add("NombreRepresentante", rg.get("PreguntarPor"));
            d.add("FechaRecogida", rg.get("FechaEjecucion"));
            d.addProperty("IdPlanilla", 0);
            d.addProperty("NumeroConsolidado", c == null ? "" : c.get("NumeroConsolidado").getAsString());
            d.addProperty("NumeroPrecinto", c == null ? 0 : c.get("NumeroPrecinto").getAsLong());
            d.addProperty("TotalEnviosConsolidados", c == null ? 0 : c.get("TotalEnvios").getAsInt());
            d.addProperty("TotalEnviosSueltos", i == 0 ? rg.getAsJsonArray("GuiasSueltas").size() : 0);
            d.addProperty("TotalPiezas", c == null ? rg.get("TotalPiezas").getAsInt() : c.get("TotalPiezas").getAsInt());
            d.add("GuiasSueltas", i == 0 ? rg.get("GuiasSueltas") : new JsonArray());
            r.add(d);
        }
        return json(r);
    }

    //endregion
}
