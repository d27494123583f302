/*
 * Runs the EnviarDados service against a ServidorAtendimento on a local port and checks what one
 * sync cycle leaves in the tables, the preferences and the notifications, and what the server
 * received. Each test starts the server from a copy of stubs/dados.txt and saves the connection
 * settings. It then lets the menu start the service and waits for the completion preference. The
 * service keeps cycling on its own threads, so the fields servidor and servico carry that state to
 * encerra, which stops both.
 */
package br.inf.nedel.atendimentotelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import servidor.ServidorAtendimento;

/** J17 against the server stand-in of stubs/, the service started the way the app starts it. */
public class SincronizacaoTest extends TesteBase {

	/**
	 * Used by encerra and by the checks on what the server received.
	 */
	private ServidorAtendimento servidor;
	private EnviarDados servico;

	/** The stand-in on a free port, with stubs/dados.txt changed by the pairs given, then lines added. */
	private int servidor(String[] trocas, String... mais) throws Exception {
		// The file is copied, not changed. trocas holds search-and-replace pairs, so
		// {"Parametros|1,'1.0',1", "Parametros|1,'1.1',1"} changes the version row, and mais
		// appends rows at the end.
		String dados = Files.readString(Path.of("stubs/dados.txt"));
		for (int i = 0; i < trocas.length; i += 2) dados = dados.replace(trocas[i], trocas[i + 1]);
		Path arquivo = Files.createTempFile("dados", ".txt");
		Files.writeString(arquivo, dados + String.join("\n", mais) + "\n", StandardCharsets.UTF_8);
		servidor = new ServidorAtendimento(arquivo);
		// Port 0 lets the system pick a free port; the port actually bound is returned for
		// configura.
		return servidor.inicia(0);
	}

	/** Settings as the Configurações dialog saves them, and a short interval as a sync leaves it. */
	private void configura(int porta, String endereco2, int porta2, String gravaLog) {
		// Ports are stored as strings, as the preferences hold them. The second address is used
		// when the first refuses the connection (see enderecoUmRecusandoUsaOEnderecoDois).
		liberado();
		prefs.edit().putString("conexao_Endereco", "127.0.0.1").putString("conexao_Porta", "" + porta)
				.putString("conexao_Endereco2", endereco2).putString("conexao_Porta2", "" + porta2)
				.putString("UsaCriptografia", "N").putString("GravaLog", gravaLog).commit();
		// An interval of 1 makes the service cycle again quickly; a completed sync replaces it
		// with the server's value, 60 in the first test.
		sql("INSERT INTO Parametrosespeciais VALUES('INTERVALOATUALIZACAO', '1', 0)",
				"INSERT INTO Parametrosespeciais VALUES('TEMPOESPERA', '10', 0)",
				"INSERT INTO Parametrosespeciais VALUES('TEMPOESPERADEPOISTUDO', '50', 0)");
	}

	/** MenuPrincipal starts the service, the host creates it; waits for the sync to end. */
	private void sincroniza() throws Exception {
		menu();
		// iniciaServicos returns the last service created, which is the one the menu started.
		servico = (EnviarDados) Hospedeiro.iniciaServicos();
		long limite = System.currentTimeMillis() + 30000;
		// Polls every 100 ms and fails after 30 seconds if no cycle has completed.
		while (prefs.getString("UltimaSincronizacaoConcluida", "").isEmpty()) {
			assertTrue("a sincronização não terminou", System.currentTimeMillis() < limite);
			Thread.sleep(100);
		}
	}

	@After
	public void encerra() throws Exception {
		if (servidor != null) servidor.encerra();
		if (servico == null) return;
		// The service restarts its thread after each cycle; without the field the restart fails
		// and the thread ends, so it does not outlive this test's database.
		Thread t;
		// Loops because a cycle ending during the join can put a new thread in the field. Each
		// pass clears the field before interrupting.
		while ((t = servico.principalThreadServico) != null) {
			servico.principalThreadServico = null;
			t.interrupt();
			t.join(10000);
		}
		// These two threads are only waited for, up to 10 seconds each; either may be null if it
		// was never started.
		for (Thread outra : new Thread[] {servico.clientThreadServico, servico.entradaThreadServico}) {
			if (outra != null) outra.join(10000);
		}
	}

	private List<Notification> notificacoes() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void sincronizacaoCompletaTrazOsDadosDoTecnico() throws Exception {
		// Adds another device's entry and protocol 150 of technician 20, and locally protocol 90
		// of technician 20. After the sync only technician 10's 101, 102 and 201 remain, along
		// with only this device's rows.
		int porta = servidor(new String[0],
				"Dispositivos_empresas|'0f0f0f0f0f0f0f0f',1,20,3",
				"Protocolo|1,150,1,'N',20,'','','',0,'','OUTRO TECNICO','202612100000150','12/20/2026','12/10/2026','','','','','','','','','','','',9,'N','','MANUTENCAO','','','','','','',''");
		configura(porta, "", 8726, "N");
		sql("INSERT INTO Empresas VALUES(1, 'Telecom Norte', 1)",
				"INSERT INTO Protocolo(emp_id, prot_id, eta_id, realizado, prot_tecnico, prot_resumosolicitacao, sequencialalteracao, prot_pegou) VALUES(1, 90, 1, 'N', 20, 'DE OUTRO', 0, 'S')");
		sincroniza();

		assertEquals("Sim", prefs.getString("DispositivoLiberado", ""));
		assertEquals("S", prefs.getString("atualizacaoOK", ""));
		assertEquals(Rotinas.getCurrentDate(), prefs.getString("data_atualizacao", ""));
		// The server's 60 replaces configura's 1, and the parameters table holds five rows.
		assertEquals("60", valor("SELECT par_valor FROM Parametrosespeciais WHERE par_campo = 'INTERVALOATUALIZACAO'"));
		assertEquals(5, conta("Parametrosespeciais"));
		assertEquals("1.0", valor("SELECT par_versaoapk FROM Parametros"));
		assertEquals("0", valor("SELECT COUNT(*) FROM Dispositivos_empresas WHERE dis_id <> '" + Hospedeiro.ID_APARELHO + "'"));
		assertEquals(2, conta("Dispositivos_empresas"));
		assertEquals(2, conta("Empresas"));
		assertEquals(3, conta("Cond_pgto"));
		assertEquals(2, conta("Grupos"));
		assertEquals(4, conta("Produtos"));
		assertEquals("101,102,201", valor("SELECT group_concat(prot_id) FROM (SELECT prot_id FROM Protocolo WHERE prot_pegou = 'S' AND prot_tecnico = 10 ORDER BY prot_id)"));
		assertEquals(3, conta("Protocolo"));
		assertEquals("RUA DAS FLORES, 10", valor("SELECT prot_endereco FROM Protocolo WHERE prot_id = 101"));
		// Three lines reach the server, one of them PEGOU_PROTOCOLO for 101. The notification
		// counts the three protocols.
		assertEquals(3, servidor.recebidos.size());
		assertTrue(servidor.recebidos.contains("PEGOU_PROTOCOLO|" + Hospedeiro.ID_APARELHO + "|1|101|1|10"));
		Notification aviso = notificacoes().get(0);
		assertEquals("Novos Protocolos", shadowOf(aviso).getContentTitle());
		assertEquals("Existem 3 protocolos registrados para resolução.", shadowOf(aviso).getContentText());

		// Once the device is released, the menu lists pending attendances first.
		assertTrue(textos((ListView) menu().findViewById(R.id.list)).startsWith("Atendimentos pendentes\n"));
	}

	@Test
	public void registrosDoAparelhoChegamAoServidor() throws Exception {
		configura(servidor(new String[0]), "", 8726, "N");
		// Every local row starts flagged as unsent ('N').
		sql("INSERT INTO Protocolo(emp_id, prot_id, eta_id, realizado, prot_tecnico, prot_resumosolicitacao, sequencialalteracao, prot_pegou) VALUES(1, 101, 1, 'S', 10, 'SEM CONEXAO', 1, 'S')",
				"INSERT INTO Protocolo_historico VALUES(1, 1, 101, 1, 'Técnico visualizou o Protocolo', '12/18/2026 09:00:00', 'N', 0, 0, 0, 10)",
				"INSERT INTO Protocolo_historico VALUES(2, 1, 101, 1, 'Encerramento do Protocolo pelo Técnico', '12/18/2026 10:00:00', 'N', 0, 0, 0, 10)",
				"INSERT INTO Protocolo_etapas VALUES(1, 101, 1, '12/18/2026 09:10:00', '12/18/2026 09:20:00', '12/18/2026 10:00:00', 'N', 0, '12/18/2026 09:00:00', 'TROCA DO CONECTOR', 10, 1, 2.4, 'A VISTA')",
				"INSERT INTO Protocolo_devolver VALUES(1, 2, 201, 1, 10, 'N', 'CLIENTE AUSENTE NO LOCAL')",
				"INSERT INTO Protocolo_itens VALUES(1, 0, 101, 1, 2, 2.0, 1.2, '12/18/2026 09:30:00', 10, '', 'N', 'N', 'V', 'CONECTOR RJ45 D''AGUA', 1)");
		sincroniza();

		// After the cycle, each history row carries a sequencial (1 and 2 in his_id order) and is
		// marked sent.
		assertEquals("0", valor("SELECT COUNT(*) FROM Protocolo_historico WHERE sequencial = 0 OR his_transmitido <> 'S'"));
		assertEquals("1,2", valor("SELECT group_concat(sequencial) FROM (SELECT sequencial FROM Protocolo_historico ORDER BY his_id)"));
		assertEquals("1|S", valor("SELECT sequencial || '|' || info_transmitiu FROM Protocolo_etapas"));
		assertEquals("S", valor("SELECT exportado FROM Protocolo_devolver"));
		assertEquals("1|S", valor("SELECT seq || '|' || exportado FROM Protocolo_itens"));
		// The item description keeps its doubled quote, D''AGUA, in the line sent.
		String recebido = String.join("\n", servidor.recebidos);
		assertTrue(recebido, recebido.contains("|1|HISTORICO|1|HIS_SEQU, PROT_ID, ETA_ID, PROT_TECNICO, HIS_DESCRICAO, HIS_DATAHORA, HIS_DATAHORACHEGADA|1,101,1,10,'Técnico visualizou o Protocolo'"));
		assertTrue(recebido, recebido.contains("|1|ETAPAS|1|101|1|12/18/2026 09:10:00|12/18/2026 09:20:00|12/18/2026 10:00:00|12/18/2026 09:00:00|TROCA DO CONECTOR|10|1|2.4|A VISTA"));
		assertTrue(recebido, recebido.contains("|2|PROTOCOLODEVOLVIDO|1|201|1|10|CLIENTE AUSENTE NO LOCAL"));
		assertTrue(recebido, recebido.contains("|1|ITEM|1|SEQ,PROT_ID"));
		assertTrue(recebido, recebido.contains("|1,101,1,2,2.0,1.2,'12/18/2026 09:30:00',CURRENT_TIMESTAMP,10,'','N','V','CONECTOR RJ45 D''AGUA','N'"));
	}

	@Test
	public void servidorQueFechaAConexaoNaoPrendeOServico() throws Exception {
		// A bare socket that reads the first line of each connection and closes it without a
		// reply. Two accepts, each limited to 15 seconds, require the service to connect again on
		// its next cycle.
		try (ServerSocket fecha = new ServerSocket(0)) {
			configura(fecha.getLocalPort(), "", 8726, "N");
			menu();
			servico = (EnviarDados) Hospedeiro.iniciaServicos();
			// the connection ends while AUT waits for its reply; the next cycle connects again
			fecha.setSoTimeout(15000);
			for (int i = 0; i < 2; i++) {
				try (Socket s = fecha.accept()) {
					new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1)).readLine();
				}
			}
		}
		// No cycle completed, so the completion preference stays empty.
		assertEquals("", prefs.getString("UltimaSincronizacaoConcluida", ""));
	}

	@Test
	public void aparelhoDesconhecidoPerdeOsDadosLocais() throws Exception {
		int porta = servidor(new String[0]);
		// An id that the server's data does not list.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
		configura(porta, "", 8726, "N");
		sql("INSERT INTO Empresas VALUES(1, 'Telecom Norte', 1)", "INSERT INTO Produtos VALUES(1, 'CABO', 2.5, 1, 0, 1)",
				"INSERT INTO Protocolo(emp_id, prot_id, eta_id, realizado, prot_resumosolicitacao) VALUES(1, 101, 1, 'N', 'X')");
		sincroniza();

		// For an unknown device the preference reads "Não", companies, products and protocols are
		// deleted, and nothing is sent.
		assertEquals("Não", prefs.getString("DispositivoLiberado", ""));
		assertEquals(0, conta("Empresas"));
		assertEquals(0, conta("Produtos"));
		assertEquals(0, conta("Protocolo"));
		assertTrue(servidor.recebidos.isEmpty());
	}

	@Test
	public void outraVersaoNoServidorAvisaParaAtualizar() throws Exception {
		// The server reports version 1.1, unlike the 1.0 that the first test syncs without any
		// notice.
		configura(servidor(new String[] {"Parametros|1,'1.0',1", "Parametros|1,'1.1',1"}), "", 8726, "N");
		sincroniza();

		assertEquals("1.1", prefs.getString("VersaoServidor", ""));
		Notification aviso = notificacoes().get(0);
		assertEquals("Atualizar Aplicação", shadowOf(aviso).getContentTitle());
		// The notification opens AtualizarAPK. No company is loaded, and the interval keeps
		// configura's 1.
		Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();
		assertEquals(AtualizarAPK.class.getName(), abre.getComponent().getClassName());
		assertEquals(0, conta("Empresas"));
		assertEquals("1", valor("SELECT par_valor FROM Parametrosespeciais WHERE par_campo = 'INTERVALOATUALIZACAO'"));
	}

	@Test
	public void enderecoUmRecusandoUsaOEnderecoDois() throws Exception {
		int fechada;
		// Closing the socket right after binding leaves a port where nothing listens, so the first
		// address refuses the connection.
		try (ServerSocket s = new ServerSocket(0)) {
			fechada = s.getLocalPort();
		}
		// The second address reaches the running server, and the sync completes as in the first
		// test: 2 companies and 3 lines received.
		configura(fechada, "127.0.0.1", servidor(new String[0]), "N");
		sincroniza();

		assertEquals("Sim", prefs.getString("DispositivoLiberado", ""));
		assertEquals(2, conta("Empresas"));
		assertEquals(3, servidor.recebidos.size());
	}

	@Test
	public void comGravaLogOsPassosVaoAoLog() throws Exception {
		configura(servidor(new String[0]), "", 8726, "S");
		sincroniza();

		// the service's threads log at once and may take the same number, so some lines overwrite others
		assertTrue(conta("Logsistema") > 20);
		// Requires at least five steps whose description begins with "Pedir ".
		assertTrue(Integer.parseInt(valor("SELECT COUNT(*) FROM Logsistema WHERE log_descricao LIKE 'Pedir %'")) >= 5);

		Activity info = Hospedeiro.abre(new Intent(app, Informacoes.class));
		// button4 of Informacoes opens the log dialog, where each row reads "Fato: " followed by
		// the step.
		clica(info.findViewById(R.id.button4));
		AlertDialog log = dialogo();
		String lista = textos((ListView) shadowOf(log).getView().findViewById(R.id.listView1));
		assertTrue(lista, lista.contains("Fato: Pedir "));
	}
}
