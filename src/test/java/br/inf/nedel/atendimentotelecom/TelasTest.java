/*
 * Drives the app's screens under Robolectric along the paths a user takes: splash, database setup,
 * device release, the main menu and its dialogs, the information screen with its log and backup,
 * the APK update screen and start on boot. Each test sets stored preferences and database rows
 * through the TesteBase helpers, opens a screen through Hospedeiro and acts by clicks. It then
 * checks toasts, dialogs, preferences, started services and the screen that follows.
 * Hospedeiro.proxima gives the screen each step is expected to lead to, and a null from it asserts
 * that no screen followed.
 */
package br.inf.nedel.atendimentotelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowProcess;

/** J1-J8, J18 and J19: the screens around the protocols, entered as the app enters them. */
public class TelasTest extends TesteBase {

	/**
	 * The menu's rows are read and clicked through textos and clicaItem, which cast each adapter
	 * item to ItemListView.
	 */
	private static ListView lista(MenuPrincipal menu) {
		return (ListView) menu.findViewById(R.id.list);
	}

	@Test
	public void aberturaChegaAoMenuEVoltarSoAvisa() throws Exception {
		liberado();
		Activity splash = Hospedeiro.abreLauncher();
		assertTrue(splash instanceof SplashScreen);
		// Back is pressed while the splash still runs: the assertions expect only a toast and no
		// finish.
		splash.onBackPressed();
		assertEquals("Inicializando aplicativo, aguarde...", toast());
		assertFalse(splash.isFinishing());
		assertTrue(Hospedeiro.proxima(5) instanceof MenuPrincipal);
		assertTrue(splash.isFinishing());
		// The label is read after the menu opened, so it shows the final progress.
		assertEquals("Inicializando sistema... 100 % ", texto(splash.getWindow().getDecorView(), R.id.textView2));
	}

	@Test
	public void primeiraAberturaCriaAsTabelasEGuardaAVersao() throws Exception {
		liberado();
		// Without a stored database version the menu sends to EstruturaBanco before anything else.
		prefs.edit().remove("versaobancodedados").commit();
		menu();
		Activity estrutura = Hospedeiro.proxima(1);
		assertTrue(estrutura instanceof EstruturaBanco);
		// The stored version becomes the app's versionName, 1.0 in this environment.
		assertEquals("1.0", prefs.getString("versaobancodedados", ""));
		assertEquals("Base de dados atualizada", toast());
		// The status label keeps the last field check it ran.
		assertTrue(texto(estrutura.getWindow().getDecorView(), R.id.textView4).contains("Verificando campo (prot_tecnicoauxiliar) da tabela (Protocolo)"));
		// Expects 14 tables, with the table the platform adds to every database left out of the
		// count.
		assertEquals("14", valor("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name <> 'android_metadata'"));
		assertTrue(Hospedeiro.proxima(1) instanceof MenuPrincipal);

		// an older database version is updated again, the same one is not
		prefs.edit().putString("versaobancodedados", "0.9").commit();
		menu();
		assertTrue(Hospedeiro.proxima(1) instanceof EstruturaBanco);
		assertTrue(Hospedeiro.proxima(1) instanceof MenuPrincipal);
		menu();
		// The stored version now equals the app version, so no EstruturaBanco follows.
		assertNull(Hospedeiro.proxima(1));

		// versions compare part by part: 1.10 is above 1.9
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
		prefs.edit().putString("versaobancodedados", "1.9").commit();
		menu();
		assertTrue(Hospedeiro.proxima(1) instanceof EstruturaBanco);
		assertEquals("1.10", prefs.getString("versaobancodedados", ""));
	}

	@Test
	public void liberacaoRecusaEmpresaVaziaECodigoErrado() throws Exception {
		// The stored device id differs from Hospedeiro.ID_APARELHO, so the menu sends to
		// LiberacaoSistema even though LIBERADO is S.
		prefs.edit().putString("versaobancodedados", "1.0").putString("LIBERADO", "S").putString("IDAPARELHO", "outro").commit();
		menu();
		Activity liberacao = Hospedeiro.proxima(1);
		assertTrue(liberacao instanceof LiberacaoSistema);
		assertEquals("ID do Aparelho: " + Hospedeiro.ID_APARELHO, texto(liberacao.getWindow().getDecorView(), R.id.textView2));

		// With both fields empty, the company is the first one checked.
		clica(liberacao.findViewById(R.id.btnRegistrar));
		assertEquals("Necessário informar ID da empresa.", toast());

		((EditText) liberacao.findViewById(R.id.edtEmpresa)).setText("7");
		((EditText) liberacao.findViewById(R.id.edtCodLiberacao)).setText("12345");
		clica(liberacao.findViewById(R.id.btnRegistrar));
		assertEquals("Código de Liberação Inválido", toast());
		assertEquals("N", prefs.getString("LIBERADO", ""));
		// The "x" default proves the keys are kept as empty strings, not removed.
		assertEquals("", prefs.getString("IDAPARELHO", "x"));
		assertEquals("", prefs.getString("CODIGO_LIBERACAO", "x"));
		// A refused code opens no screen.
		assertNull(Hospedeiro.proxima(0));

		clica(liberacao.findViewById(R.id.btnSair));
		assertEquals("Deseja encerrar o Aplicativo?", shadowOf(dialogo()).getMessage());
	}

	@Test
	public void menuMostraPendentesSoComDadosAtualizados() throws Exception {
		liberado();
		MenuPrincipal menu = menu();
		// Without sync data the pending item is missing, leaving four rows.
		assertEquals("Configurações\nSobre o Sistema\nSair\nInformações\n", textos(lista(menu)));
		// Opening the menu fills the connection defaults.
		assertEquals("servidor.example", prefs.getString("conexao_Endereco", ""));
		assertEquals("8726", prefs.getString("conexao_Porta2", ""));
		// The menu starts a service by action, and the manifest resolves that action to
		// EnviarDados.
		Intent servico = shadowOf(app).getNextStartedService();
		assertEquals("SERVICE_ATENDIMENTO_TELECOM", servico.getAction());
		assertEquals(EnviarDados.class.getName(), app.getPackageManager().resolveService(servico, 0).serviceInfo.name);

		sincronizado();
		// A preset address survives the menu's defaults, as the assertion below shows.
		prefs.edit().putString("conexao_Endereco", "10.0.0.5").commit();
		menu = menu();
		assertTrue(textos(lista(menu)).startsWith("Atendimentos pendentes\n"));
		assertEquals("10.0.0.5", prefs.getString("conexao_Endereco", ""));

		// A failed last update hides the pending item and warns.
		prefs.edit().putString("atualizacaoOK", "N").commit();
		assertFalse(textos(lista(menu())).contains("Atendimentos pendentes"));
		assertEquals("Ultima atualização dos não ocorreu de forma correta. Execute uma Atualização agora.", toast());

		// An update five days old also hides it, while the four-day-old one below keeps it
		// clickable, so the limit lies between four and five days.
		prefs.edit().putString("atualizacaoOK", "S").putString("data_atualizacao", Rotinas.getCurrentDate(-5)).commit();
		assertFalse(textos(lista(menu())).contains("Atendimentos pendentes"));
		assertTrue(toast(), toast().startsWith("Última atualização ocorreu a 5"));

		// DispositivoLiberado "Não" leaves the row clickable but blocks it with a toast and opens
		// no screen.
		prefs.edit().putString("data_atualizacao", Rotinas.getCurrentDate(-4)).putString("DispositivoLiberado", "Não").commit();
		menu = menu();
		clicaItem(lista(menu), "Atendimentos pendentes");
		assertEquals("Não Liberado", toast());
		assertNull(Hospedeiro.proxima(0));
	}

	@Test
	public void configuracoesGravamEEnderecoVazioReabre() throws Exception {
		liberado();
		MenuPrincipal menu = menu();
		clicaItem(lista(menu), "Configurações");
		AlertDialog config = dialogo();
		// Fields are read from the dialog's custom view.
		View v = shadowOf(config).getView();
		assertEquals("servidor.example", texto(v, R.id.configuracaoEndereco));
		assertEquals(View.GONE, v.findViewById(R.id.checkUsaCriptografia).getVisibility());
		((EditText) v.findViewById(R.id.configuracaoEndereco)).setText(" 127.0.0.1 ");
		((EditText) v.findViewById(R.id.configuracaoPorta)).setText("9000");
		((EditText) v.findViewById(R.id.configuracaoEndereco2)).setText("localhost");
		// The click toggles the log checkbox, which is then stored as S.
		v.findViewById(R.id.checkGravaLog).performClick();
		clica(config, AlertDialog.BUTTON_POSITIVE);
		// The address is stored trimmed of its spaces.
		assertEquals("127.0.0.1", prefs.getString("conexao_Endereco", ""));
		assertEquals("9000", prefs.getString("conexao_Porta", ""));
		assertEquals("localhost", prefs.getString("conexao_Endereco2", ""));
		assertEquals("S", prefs.getString("GravaLog", ""));
		// A valid save opens no further dialog.
		assertEquals(config, dialogo());

		clicaItem(lista(menu), "Configurações");
		config = dialogo();
		((EditText) shadowOf(config).getView().findViewById(R.id.configuracaoEndereco)).setText("");
		// An empty address is still saved, and another dialog opens after it.
		clica(config, AlertDialog.BUTTON_POSITIVE);
		assertEquals("", prefs.getString("conexao_Endereco", "x"));
		AlertDialog outra = dialogo();
		assertNotSame(config, outra);
		assertTrue(outra.isShowing());

		// Refusing on that second dialog finishes the menu and kills the process.
		clica(outra, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(menu.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void sobreMostraOLayoutSobre() throws Exception {
		liberado();
		clicaItem(lista(menu()), "Sobre o Sistema");
		assertEquals("Sobre o Sistema", shadowOf(dialogo()).getTitle());
		// The first TextView found depth-first in the dialog's view holds the app's name.
		TextView nome = acha(shadowOf(dialogo()).getView(), TextView.class);
		assertEquals("Atendimento Telecom", nome.getText().toString());
	}

	@Test
	public void sairPerguntaEEncerra() throws Exception {
		liberado();
		MenuPrincipal menu = menu();
		clicaItem(lista(menu), "Sair");
		assertEquals("Deseja encerrar o Aplicativo?", shadowOf(dialogo()).getMessage());
		// Refusing keeps the app open; back then asks again.
		clica(dialogo(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		clica(dialogo(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void informacoesContamLimpamEListamOLog() throws Exception {
		liberado();
		sql("INSERT INTO Empresas VALUES(1, 'Empresa Um', 1)", "INSERT INTO Empresas VALUES(2, 'Empresa Dois', 2)",
				"INSERT INTO Logsistema VALUES(1, 'Conectou', '01/01/2026 10:00:00')",
				"INSERT INTO Contadores VALUES('LOG_SISTEMA', 1)",
				"INSERT INTO Parametrosespeciais VALUES('INTERVALOATUALIZACAO', '30', 1)");
		clicaItem(lista(menu()), "Informações");
		Activity info = Hospedeiro.proxima(1);
		String texto = texto(info.getWindow().getDecorView(), R.id.txtCliCPFCNPJ);
		assertTrue(texto, texto.contains("Versão do Aplicativo:1.0."));
		assertTrue(texto, texto.contains("Android ID: " + Hospedeiro.ID_APARELHO));
		assertTrue(texto, texto.contains("\nEmpresas:2\n"));
		assertTrue(texto, texto.contains("Número total de tabelas:12\nTotal de registros:4."));
		assertTrue(texto, texto.contains("Intervalo das Atualizações: 30 Segundos"));
		// Without the PERMITEGERARBACKUP parameter the backup button is hidden.
		assertEquals(View.GONE, info.findViewById(R.id.btnBackupBD).getVisibility());

		// button4 shows the log entries in a dialog, one row per entry.
		clica(info.findViewById(R.id.button4));
		ListView log = (ListView) shadowOf(dialogo()).getView().findViewById(R.id.listView1);
		assertEquals("ID: 1\nData/Hora:01/01/2026 10:00:00\nFato: Conectou\n", textos(log));

		// button3 empties Logsistema and resets the LOG_SISTEMA counter to 0.
		clica(info.findViewById(R.id.button3));
		assertEquals(0, conta("Logsistema"));
		assertEquals("0", valor("SELECT con_contador FROM Contadores WHERE con_nome = 'LOG_SISTEMA'"));

		sql("INSERT INTO Parametrosespeciais VALUES('PERMITEGERARBACKUP', 'S', 2)");
		info.onBackPressed();
		// Back from Informacoes leads to the menu.
		assertTrue(Hospedeiro.proxima(1) instanceof MenuPrincipal);
		info = Hospedeiro.abre(new Intent(app, Informacoes.class));
		// The parameter is read when the screen opens, so only the reopened screen shows the
		// button.
		assertEquals(View.VISIBLE, info.findViewById(R.id.btnBackupBD).getVisibility());

		// the dump keeps quotes inside its literals and leaves the passwords out
		sql("INSERT INTO Protocolo(emp_id, prot_id, eta_id, prot_resumosolicitacao, prot_endereco, prot_senhawpa) VALUES(1, 5, 1, 'X', 'RUA D''AVILA, 7', 'wifi12345')");
		File backup = new File("/mnt/sdcard/log/BackupDados.ate");
		try {
			clica(info.findViewById(R.id.btnBackupBD));
			String dump = Files.readString(backup.toPath());
			assertTrue(dump, dump.contains("\nINSERT INTO Empresas(emp_id,emp_nome,sequencialalteracao) VALUES('1','Empresa Um','1');"));
			assertTrue(dump, dump.contains("'RUA D''AVILA, 7'"));
			assertFalse(dump, dump.contains("wifi12345"));
			// The dump is offered for sharing through a chooser.
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
		} finally {
			// Removed in finally so a failed assertion does not leave the file for later tests.
			backup.delete();
		}
	}

	@Test
	public void atualizarApkMostraAVersaoDoServidor() throws Exception {
		// VersaoServidor is the server version the update screen shows next to the installed 1.0.
		prefs.edit().putString("VersaoServidor", "1.3").commit();
		Activity tela = Hospedeiro.abre(new Intent(app, AtualizarAPK.class));
		String texto = texto(tela.getWindow().getDecorView(), R.id.textView2);
		assertTrue(texto, texto.contains("versão 1.0") && texto.contains("versão 1.3"));
	}

	@Test
	public void ligarOAparelhoIniciaOServico() throws Exception {
		// The boot broadcast is expected to open IniciaServico.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Activity tela = Hospedeiro.proxima(1);
		assertTrue(tela instanceof IniciaServico);
		assertEquals("N", prefs.getString("RodouServico", ""));
		// The boot time is stored as text 19 characters long.
		assertEquals(19, prefs.getString("HoraLigouDispositivo", "").length());
		Intent servico = shadowOf(app).getNextStartedService();
		assertNotNull(servico);
		assertEquals(EnviarDados.class.getName(), app.getPackageManager().resolveService(servico, 0).serviceInfo.name);
		assertTrue(tela.isFinishing());
		// After starting EnviarDados the screen finishes and the process is killed.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
