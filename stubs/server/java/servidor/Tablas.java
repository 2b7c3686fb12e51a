// Part of the stand-in for the courier's back-end (see ServidorControllerApp), which can't be had.
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reference tables that the app's sync downloads: schema, batches by anchor, tombstones, and the
 * quote computed from the tariff tables.
 */
class Tablas
{
    static class Tabla
    {
        String nombre;
        List<String> columnas = new ArrayList<String>();
        List<String> tipos = new ArrayList<String>();
        List<String> pk;
        String filtro;
        int batch;
        List<JsonObject> filas = new ArrayList<JsonObject>();
    }

    private final Map<String, Tabla> tablas = new LinkedHashMap<String, Tabla>();
    private final List<JsonObject> lapidas = new ArrayList<JsonObject>();
    private long ancla = 0;

    Tablas(JsonArray definicion)
    {
        for (JsonElement e : definicion) {
            JsonObject d = e.getAsJsonObject();
            Tabla t = new Tabla();
            t.nombre = d.get("nombre").getAsString();
            for (JsonElement c : d.getAsJsonArray("columnas")) {
                String[] partes = c.getAsString().split(" ");
                t.columnas.add(partes[0]);
                t.tipos.add(partes[1]);
            }
            t.columnas.add("Anchor");
            t.tipos.add("INTEGER");
            t.pk = Arrays.asList(d.get("pk").getAsString().split(","));
            t.filtro = d.get("filtro").getAsString();
            t.batch = d.get("batch").getAsInt();
            for (JsonElement f : d.getAsJsonArray("filas")) {
                JsonArray valores = f.getAsJsonArray();
                JsonObject fila = new JsonObject();
                for (int i = 0; i < valores.size(); i++) {
                    fila.add(t.columnas.get(i), valores.get(i));
                }
                fila.addProperty("Anchor", ++ancla);
                t.filas.add(fila);
            }
            tablas.put(t.nombre.toLowerCase(), t);
        }
    }

    Tabla tabla(String nombre)
    {
        return tablas.get(nombre.toLowerCase());
    }

    List<JsonObject> filas(String nombre)
    {
        return tabla(nombre).filas;
    }

    JsonObject fila(String nombre, String columna, String valor)
    {
        for (JsonObject f : filas(nombre)) {
            if (valor.equals(texto(f, columna))) return f;
        }
        return null;
    }

    static String texto(JsonObject fila, String columna)
    {
        JsonElement v = fila.get(columna);
        if (v == null || v.isJsonNull()) return null;
        String s = v.getAsString();
        // whole numbers read from the data come back as "1.0" from Gson's double; keep them as "1"
        if (v.getAsJsonPrimitive().isNumber() && s.endsWith(".0")) s = s.substring(0, s.length() - 2);
        return s;
    }

    static double numero(JsonObject fila, String columna)
    {
        JsonElement v = fila.get(columna);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? 0 : v.getAsDouble();
    }

    //region Sincronizacion

    JsonArray esquema()
    {
        JsonArray esquema = new JsonArray();
        for (Tabla t : tablas.values()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + t.nombre + " (");
            for (int i = 0; i < t.columnas.size(); i++) {
                sql.append(t.columnas.get(i)).append(" ").append(t.tipos.get(i)).append(", ");
            }
            sql.append("PRIMARY KEY (").append(String.join(", ", t.pk)).append("))");
            JsonObject e = new JsonObject();
            e.addProperty("QueryCreacion", sql.toString());
            e.addProperty("NombreTabla", t.nombre);
            e.addProperty("BatchSize", t.batch);
            e.addProperty("Filtro", t.filtro);
            e.addProperty("NumeroCampos", t.columnas.size());
            e.addProperty("Pk", String.join(",", t.pk));
            e.addProperty("Error", "");
            esquema.add(e);
        }
        return esquema;
    }

    private static boolean cumpleFiltro(JsonObject fila, String filtro)
    {
        if (filtro.equals("_") || filtro.isEmpty()) return true;
        String[] partes = filtro.split("=", 2);
        return partes.length == 2 && partes[1].trim().equals(texto(fila, partes[0].trim()));
    }

    /** Rows changed after the anchor the device holds, in anchor order, one batch at a time. */
    JsonObject datos(String nombre, int tamano, String filtro, String anclaTexto, int batchActual, int totalBatch)
    {
        Tabla t = tabla(nombre);
        JsonObject r = new JsonObject();
        if (t == null) {
            r.addProperty("Error", "La tabla " + nombre + " no existe");
            return r;
        }
        long desde = anclaTexto.equals("_") ? 0 : Long.parseLong(anclaTexto.replace("SLASH", "/").replace("SUMA", "+"));
        List<JsonObject> pendientes = new ArrayList<JsonObject>();
        for (JsonObject f : t.filas) {
            if (f.get("Anchor").getAsLong() > desde && cumpleFiltro(f, filtro)) pendientes.add(f);
        }
        pendientes.sort(Comparator.comparingLong(f -> f.get("Anchor").getAsLong()));
        int total = totalBatch == 0 ? (pendientes.size() + tamano - 1) / tamano : totalBatch;
        List<JsonObject> lote = pendientes.subList(0, Math.min(tamano, pendientes.size()));
        r.addProperty("NombreTabla", t.nombre);
        r.addProperty("BatchActual", lote.isEmpty() ? totalBatch : batchActual + 1);
        r.addProperty("TotalBatch", total);
        r.addProperty("ActualAnchor", lote.isEmpty() ? anclaTexto : lote.get(lote.size() - 1).get("Anchor").getAsString());
        r.addProperty("InsertUpdate", lote.isEmpty() ? "" : insercion(t, lote));
        return r;
    }

    private static String insercion(Tabla t, List<JsonObject> lote)
    {
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO " + t.nombre + " (" + String.join(", ", t.columnas) + ") VALUES ");
        for (int i = 0; i < lote.size(); i++) {
            sql.append(i == 0 ? "(" : ", (");
            for (int c = 0; c < t.columnas.size(); c++) {
                if (c > 0) sql.append(", ");
                sql.append(literal(lote.get(i), t.columnas.get(c), t.tipos.get(c)));
            }
            sql.append(")");
        }
        return sql.toString();
    }

    private static String literal(JsonObject fila, String columna, String tipo)
    {
        String v = texto(fila, columna);
        if (v == null) return "NULL";
        if (!tipo.equals("TEXT")) return v;
        return "'" + v.replace("'", "''") + "'";
    }

    /** Rows deleted on the server, so the device deletes them by their primary key. */
    JsonArray borrados(String nombre, int tamano, String filtro, int batchActual)
    {
        Tabla t = tabla(nombre);
        List<JsonObject> deTabla = new ArrayList<JsonObject>();
        for (JsonObject l : lapidas) {
            if (t != null && l.get("tabla").getAsString().equals(t.nombre) && cumpleFiltro(l.getAsJsonObject("fila"), filtro)) deTabla.add(l);
        }
        JsonArray r = new JsonArray();
        int total = (deTabla.size() + tamano - 1) / tamano;
        for (int i = batchActual * tamano; i < Math.min(deTabla.size(), (batchActual + 1) * tamano); i++) {
            JsonObject fila = deTabla.get(i).getAsJsonObject("fila");
            JsonArray columnas = new JsonArray();
            for (String p : t.pk) {
                JsonObject c = new JsonObject();
                c.addProperty("NombreColumna", p);
                c.addProperty("TipoDato", t.tipos.get(t.columnas.indexOf(p)));
                c.add("Valor", fila.get(p) == null ? JsonNull.INSTANCE : new JsonPrimitive(texto(fila, p)));
                columnas.add(c);
            }
            JsonObject reg = new JsonObject();
            reg.add("Columnas", columnas);
            reg.addProperty("NombreTabla", t.nombre);
            reg.add("ActualAnchor", deTabla.get(i).get("Anchor"));
            reg.addProperty("BatchActual", batchActual + 1);
            reg.addProperty("TotalBatch", total);
            r.add(reg);
        }
        return r;
    }

    private JsonObject porPk(Tabla t, String pk)
    {
        for (JsonObject f : t.filas) {
            List<String> valores = new ArrayList<String>();
            for (String p : t.pk) valores.add(texto(f, p));
            if (String.join(",", valores).equals(pk)) return f;
        }
        throw new IllegalArgumentException("No hay fila " + pk + " en " + t.nombre);
    }

    void cambiarFila(String nombre, String pk, String columna, Object valor)
    {
        Tabla t = tabla(nombre);
        JsonObject f = porPk(t, pk);
        f.add(columna, valor == null ? JsonNull.INSTANCE : valor instanceof Number ? new JsonPrimitive((Number) valor) : new JsonPrimitive(valor.toString()));
        f.addProperty("Anchor", ++ancla);
    }

    void borrarFila(String nombre, String pk)
    {
        Tabla t = tabla(nombre);
        JsonObject f = porPk(t, pk);
        t.filas.remove(f);
        JsonObject l = new JsonObject();
        l.addProperty("tabla", t.nombre);
        l.add("fila", f);
        l.addProperty("Anchor", ++ancla);
        lapidas.add(l);
    }

    //endregion

    //region Cotizacion

    private int listaPreciosVigente(String hoy)
    {
        for (JsonObject l : filas("ListaPrecios_TAR")) {
            if ("ACT".equals(texto(l, "LIP_Estado")) && "True".equals(texto(l, "LIP_EsTarifaPlena"))
                    && texto(l, "LIP_Inicio").substring(0, 10).compareTo(hoy) <= 0 && texto(l, "LIP_Fin").substring(0, 10).compareTo(hoy) >= 0) {
                return (int) numero(l, "LIP_IdListaPrecios");
            }
        }
        return 0;
    }

    /**
     * Every service offered on the route that takes this weight, priced by the delivery-type price, else
     * the route exception, else the route's initial and additional kilo; cargo by its weight band.
     */
    JsonArray cotizar(String origen, String destino, double peso, double valorDeclarado, String tipoEntrega, String hoy, double topeMinimoCarga)
    {
        JsonArray precios = new JsonArray();
        int lista = listaPreciosVigente(hoy);
        List<String> subtrayectos = new ArrayList<String>();
        List<String> trayectos = new ArrayList<String>();
        for (JsonObject tr : filas("Trayecto_TAR")) {
            if (origen.equals(texto(tr, "TRA_IdLocalidadOrigen")) && destino.equals(texto(tr, "TRA_IdLocalidadDestino"))) {
                trayectos.add(texto(tr, "TRA_IdTrayecto"));
                subtrayectos.add(texto(tr, "TRA_IdTrayectoSubTrayecto"));
            }
        }
        for (JsonObject st : filas("ServicioTrayecto_TAR")) {
            if (!trayectos.contains(texto(st, "STR_IdTrayecto"))) continue;
            String idServicio = texto(st, "STR_IdServicio");
            JsonObject servicio = fila("Servicio_TAR", "SER_IdServicio", idServicio);
            JsonObject pesos = fila("ServicioMensajeria_TAR", "SME_IdServicio", idServicio);
            JsonObject lps = null;
            for (JsonObject l : filas("ListaPrecioServicio_TAR")) {
                if (idServicio.equals(texto(l, "LPS_IdServicio")) && numero(l, "LPS_IdListaPrecios") == lista && "ACT".equals(texto(l, "LPS_Estado"))) lps = l;
            }
            JsonObject tiempo = null;
            for (JsonObject t : filas("TiempoTrayectoDestino_TAR")) {
                if (origen.equals(texto(t, "TTD_IdLocalidadOrigen")) && destino.equals(texto(t, "TTD_IdLocalidadDestino")) && idServicio.equals(texto(t, "TTD_IdServicio"))) tiempo = t;
            }
            if (servicio == null || pesos == null || lps == null || tiempo == null || !"ACT".equals(texto(servicio, "SER_Estado"))
                    || peso < numero(pesos, "SME_PesoMinimo") || peso > numero(pesos, "SME_PesoMaximo")) continue;

            String idLps = texto(lps, "LPS_IdListaPrecioServicio");
            boolean carga = "CAR".equals(texto(servicio, "SER_IdUnidadNegocio"));
            double[] kilo = kiloServicio(idLps, origen, destino, subtrayectos, tipoEntrega);
            double valor = kilo[0] + Math.max(0, peso - 1) * kilo[1];
            double valorSeguro = valorDeclarado;
            if (carga) {
                valorSeguro = Math.max(valorDeclarado, topeMinimoCarga);
                Double porRango = valorPorRango(idLps, subtrayectos, peso);
                if (porRango != null) valor = porRango;
            }
            JsonObject precio = new JsonObject();
            precio.addProperty("Valor", valor);
            precio.addProperty("ValorKiloInicial", kilo[0]);
            precio.addProperty("ValorKiloAdicional", kilo[1]);
            precio.addProperty("ValorPrimaSeguro", numero(lps, "LPS_PrimaSeguros") / 100 * valorSeguro);
            JsonObject item = new JsonObject();
            item.addProperty("IdServicio", Integer.parseInt(idServicio));
            item.addProperty("NombreServicio", texto(servicio, "SER_Nombre"));
            item.addProperty("TiempoEntrega", String.valueOf((int) numero(tiempo, "TTD_TiempoEntrega") / 24));
            item.add("Precio", precio);
            precios.add(item);
        }
        return precios;
    }

    private double[] kiloServicio(String idLps, String origen, String destino, List<String> subtrayectos, String tipoEntrega)
    {
        for (JsonObject p : filas("PrecioTipoEntrega_TAR")) {
            if (idLps.equals(texto(p, "PTE_IdListaPrecioServicio")) && tipoEntrega.equals(texto(p, "PTE_IdTipoEntrega").trim())
                    && numero(p, "PTE_ValorKiloInicial") != 0 && numero(p, "PTE_ValorKiloAdicional") != 0) {
                return new double[]{numero(p, "PTE_ValorKiloInicial"), numero(p, "PTE_ValorKiloAdicional")};
            }
        }
        for (JsonObject e : filas("PrecioServicioExcepcionTrayecto_TAR")) {
            if (idLps.equals(texto(e, "SET_IdListaPrecioServicio")) && origen.equals(texto(e, "SET_IdLocalidadOrigen"))
                    && destino.equals(texto(e, "SET_IdLocalidadDestino"))) {
                return new double[]{numero(e, "SET_ValorKiloInicial"), numero(e, "SET_ValorKiloAdicional")};
            }
        }
        double[] kilo = new double[2];
        for (JsonObject p : filas("PrecioTrayecto_TAR")) {
            String sub = texto(p, "PTR_IdTrayectoSubTrayecto");
            if (!idLps.equals(texto(p, "PTR_IdListaPrecioServicio")) || !subtrayectos.contains(sub)) continue;
            boolean inicial = "SKI".equals(texto(fila("TrayectoSubTrayecto_TAR", "TRS_IdTrayectoSubTrayecto", sub), "TRS_IdTipoSubTrayecto"));
            kilo[inicial ? 0 : 1] = numero(p, "PTR_ValorFijo");
        }
        return kilo;
    }

    /** Cargo: a band is charged as its rate times its top weight; past the last band each kilo more at that rate. */
    private Double valorPorRango(String idLps, List<String> subtrayectos, double peso)
    {
        List<JsonObject> rangos = new ArrayList<JsonObject>();
        for (JsonObject p : filas("PrecioTrayecto_TAR")) {
            if (!idLps.equals(texto(p, "PTR_IdListaPrecioServicio")) || !subtrayectos.contains(texto(p, "PTR_IdTrayectoSubTrayecto"))) continue;
            for (JsonObject r : filas("PrecioTrayectoRango_TAR")) {
                if (texto(p, "PTR_IdPrecioTrayectoSubTrayect").equals(texto(r, "PPR_IdPrecioTrayecto"))) rangos.add(r);
            }
        }
        if (rangos.isEmpty()) return null;
        rangos.sort(Comparator.comparingDouble(r -> numero(r, "PPR_Inicial")));
        for (JsonObject r : rangos) {
            if (peso >= numero(r, "PPR_Inicial") && peso <= numero(r, "PPR_Final")) return numero(r, "PPR_Valor") * numero(r, "PPR_Final");
        }
        JsonObject ultimo = rangos.get(rangos.size() - 1);
        if (peso > numero(ultimo, "PPR_Final")) {
            return numero(ultimo, "PPR_Valor") * numero(ultimo, "PPR_Final") + numero(ultimo, "PPR_Valor") * (peso - numero(ultimo, "PPR_Final"));
        }
        return null;
    }

    //endregion
}
