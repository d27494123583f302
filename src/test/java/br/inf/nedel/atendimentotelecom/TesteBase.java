/*
 * Base class for the Robolectric tests. Before each test it clears the static instance field of
 * the persistence helper and every DAO listed, prepares the device through Hospedeiro and takes
 * the app's own preferences. Helpers set the stored state of a released or synced device, run SQL
 * and read single values on the app's database, and read toasts, dialogs, lists and views. Both
 * click helpers call Hospedeiro.espera after the click before returning, so checks run after it.
 */
package br.inf.nedel.atendimentotelecom;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import br.inf.nedel.atendimentotelecom.dados.PersistenceHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** What the tests share: a fresh database and device for each test, and ways to read the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {

	/**
	 * Class names under the dados package; a class missing here keeps its instance from an earlier
	 * test.
	 */
	private static final String[] SINGLETONS = {"PersistenceHelper", "Cond_pgtoDAO", "ContadoresDAO",
			"Dispositivos_empresasDAO", "EmpresasDAO", "GruposDAO", "LogsistemaDAO", "ParametrosDAO",
			"ParametrosespeciaisDAO", "ProdutosDAO", "ProtocoloDAO", "Protocolo_devolverDAO",
			"Protocolo_etapasDAO", "Protocolo_historicoDAO", "Protocolo_itensDAO"};

	protected Application app;
	protected SharedPreferences prefs;

	@Before
	public void preparaTeste() throws Exception {
		// The DAO singletons outlive a Robolectric test and would keep the last test's database.
		for (String nome : SINGLETONS) {
			// A class without a field named instance makes this throw, failing every test at
			// setup.
			Field f = Class.forName("br.inf.nedel.atendimentotelecom.dados." + nome).getDeclaredField("instance");
			f.setAccessible(true);
			// The target is null because the field is static.
			f.set(null, null);
		}
		Hospedeiro.preparaAparelho();
		app = RuntimeEnvironment.getApplication();
		// The preference file name comes from Rotinas, so tests read and write the same file as
		// the app.
		prefs = app.getSharedPreferences(Rotinas.getPrefsName(), 0);
	}

	/** A device released as LiberacaoSistema leaves it, with the database of this version. */
	protected void liberado() {
		// The device id matches Hospedeiro.ID_APARELHO and the database version matches the app's
		// 1.0, so the menu opens neither LiberacaoSistema nor EstruturaBanco.
		prefs.edit().putString("versaobancodedados", "1.0").putString("LIBERADO", "S")
				.putString("IDAPARELHO", Hospedeiro.ID_APARELHO).putString("IDEMPRESA", "1").commit();
	}

	/** A released device after a good sync: a Parametros row, today's update, device allowed. */
	protected void sincronizado() {
		liberado();
		// One Parametros row, which the menu's pending item needs along with the keys below.
		sql("INSERT INTO Parametros VALUES(1, '1.0', 1)");
		// Today's date keeps the update within the age the menu accepts.
		prefs.edit().putString("atualizacaoOK", "S").putString("data_atualizacao", Rotinas.getCurrentDate())
				.putString("DispositivoLiberado", "Sim").commit();
	}

	/** The main menu, opened as the screens open it. */
	protected MenuPrincipal menu() throws Exception {
		return (MenuPrincipal) Hospedeiro.abre(new Intent(app, MenuPrincipal.class));
	}

	protected SQLiteDatabase banco() {
		// Goes through the app's own helper, so rows written here are the ones the screens read.
		return PersistenceHelper.getInstance(app).getWritableDatabase();
	}

	protected void sql(String... comandos) {
		// Commands run in order; the first that fails throws and skips the rest.
		for (String c : comandos) banco().execSQL(c);
	}

	protected String valor(String consulta) {
		try (Cursor c = banco().rawQuery(consulta, null)) {
			// First column of the first row, or null when the query returns no rows; the cursor is
			// closed by the try.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	protected int conta(String tabela) {
		// The table name is joined into the SQL as given.
		return Integer.parseInt(valor("SELECT COUNT(*) FROM " + tabela));
	}

	protected static String toast() {
		// Latest toast shown, or null when none.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog dialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void clica(AlertDialog dialogo, int botao) {
		// The button is picked by the AlertDialog BUTTON_ constants.
		dialogo.getButton(botao).performClick();
		Hospedeiro.espera();
	}

	protected static void clica(View v) {
		v.performClick();
		Hospedeiro.espera();
	}

	/** Clicks the row of a list that shows the text. */
	protected static void clicaItem(ListView lista, String texto) {
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// Matches by contained text, so the first row whose text includes the words is
			// clicked.
			if (((ItemListView) lista.getAdapter().getItem(i)).getTexto().contains(texto)) {
				shadowOf(lista).performItemClick(i);
				Hospedeiro.espera();
				return;
			}
		}
		// No matching row fails the test.
		throw new AssertionError("sem item " + texto);
	}

	protected static String textos(ListView lista) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// Each row ends with a newline, so expected strings end with one too.
			sb.append(((ItemListView) lista.getAdapter().getItem(i)).getTexto()).append('\n');
		}
		return sb.toString();
	}

	protected static String texto(View v, int id) {
		// Throws when the view is missing or is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static <T extends View> T acha(View raiz, Class<T> tipo) {
		// Depth-first: the root itself is checked first, then children in order, and the first
		// match wins; null when nothing matches.
		if (tipo.isInstance(raiz)) return tipo.cast(raiz);
		if (raiz instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
				T achado = acha(((ViewGroup) raiz).getChildAt(i), tipo);
				if (achado != null) return achado;
			}
		}
		return null;
	}
}
