/*
 * Checks that SQLiteHandler remembers the last user who logged in, together with the active flag
 * and the authorised centre, and never stores the password as typed.
 */
package tellevel.controllerapp.Datos.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tellevel.controllerapp.Entidades.Modelo.Seguridad.UsuarioCA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHandlerTest {

    @Test
    public void recuerdaElUltimoUsuarioQueInicioSesion() {
        SQLiteHandler sqLiteHandler = new SQLiteHandler(RuntimeEnvironment.getApplication());
        sqLiteHandler.CrearTablasPreferencias();
        // Before any login, nothing is remembered.
        assertNull(sqLiteHandler.ConsultarUsuarioCredenciales());

        UsuarioCA usuarioCA = new UsuarioCA();
        usuarioCA.setUsuario("mensajero1");
        usuarioCA.setPassword("Clave123");
        usuarioCA.setEstaActivo(true);
        usuarioCA.setIdCentroServicioAutotizado("101");
        sqLiteHandler.InsertarValidarCredencialUsuario(usuarioCA);
        // The stored password must not contain the typed text.
        assertFalse(sqLiteHandler.ConsultarUsuarioCredenciales().getPassword().contains("Clave123"));
        usuarioCA.setUsuario("mensajero2");
        // The same object is saved again under a new name, and the later user is the one read
        // back.
        sqLiteHandler.InsertarValidarCredencialUsuario(usuarioCA);

        UsuarioCA recordado = sqLiteHandler.ConsultarUsuarioCredenciales();
        assertEquals("mensajero2", recordado.getUsuario());
        assertTrue(recordado.isEstaActivo());
        assertEquals("101", recordado.getIdCentroServicioAutotizado());
        assertFalse(recordado.getPassword().contains("Clave123"));
    }
}
