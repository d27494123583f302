/*
 * Drives the pending-protocol screens end to end. Each test starts from the tables that the
 * @Before method fills, opens ListaProtocolos from the main menu, moves into ResumoProtocolo, and
 * checks both the widgets and the rows that the screens write. Every step starts a new activity,
 * and Hospedeiro.proxima must collect it within one second, so the helpers chain navigation and
 * return the screen that opened. Dialogs are fetched again through dialogo() after each click,
 * because rejected input closes the dialog and the screen shows a new one in its place.
 */
package br.inf.nedel.atendimentotelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import br.inf.nedel.atendimentotelecom.dados.ProtocoloDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_devolverDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_etapasDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_historicoDAO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** J9-J16: the pending protocols worked through ListaProtocolos and ResumoProtocolo. */
public class ProtocolosTest extends TesteBase {

	/** The local tables as a sync with the stand-in's data (stubs/dados.txt) leaves them. */
	@Before
	public void sincronizadoComOsDadosDoServidor() throws Exception {
		// The base setup runs before any row is loaded; the file's rows are then written on top of
		// it.
		sincronizado();
		// Holds the column list of each table, keyed by table name. A table's "@" line must come
		// before its rows, or colunas.get returns null and the statement reads "(null)".
		Map<String, String> colunas = new HashMap<>();
		for (String linha : Files.readAllLines(Path.of("stubs/dados.txt"))) {
			if (linha.isBlank() || linha.startsWith("#")) continue;
			// The limit of 2 splits only at the first bar, so the value list stays whole. For
			// example, "@T|a, b" followed by "T|1,'x'" gives INSERT OR REPLACE INTO T(a, b)
			// VALUES(1,'x').
			String[] p = linha.split("\\|", 2);
			if (p[0].startsWith("@")) colunas.put(p[0].substring(1), p[1]);
			else sql("INSERT OR REPLACE INTO " + p[0] + "(" + colunas.get(p[0]) + ") VALUES(" + p[1] + ")");
		}
		// Sets prot_pegou to 'S' on every loaded protocol, whatever value the file gave it.
		sql("UPDATE Protocolo SET prot_pegou = 'S'");
	}

	private ListaProtocolos lista() throws Exception {
		// Each call opens the menu again and starts a fresh ListaProtocolos, so earlier lists stay
		// behind it. If nothing starts within a second, proxima returns null and the cast passes
		// that null on.
		clicaItem((ListView) menu().findViewById(R.id.list), "Atendimentos pendentes");
		return (ListaProtocolos) Hospedeiro.proxima(1);
	}

	private static ListView itens(Activity lista) {
		return (ListView) lista.findViewById(R.id.lista);
	}

	private ResumoProtocolo resumo(String protocolo) throws Exception {
		// Opens a new list every time. The summary returned is the activity started by clicking
		// the row for that protocol number.
		clicaItem(itens(lista()), protocolo);
		return (ResumoProtocolo) Hospedeiro.proxima(1);
	}

	private static boolean visivel(Activity tela, int id) {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
		return tela.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Confirms the dialog that the button opens; returns the screen that the app opens then. */
	private static Activity confirma(Activity tela, int botao) throws Exception {
		// The change is written only when the positive button is pressed. What comes back is the
		// summary that reopens afterwards, not the one passed in.
		clica(tela.findViewById(botao));
		clica(dialogo(), AlertDialog.BUTTON_POSITIVE);
		return Hospedeiro.proxima(1);
	}

	@Test
	public void listaMostraOsPendentesEFiltraPorTipo() throws Exception {
		// Adds a stage for 102 with a conclusion time filled in. Opening the list then marks 102
		// as realized ('S') and leaves it out, so only 101 and 201 are counted.
		sql("INSERT INTO Protocolo_etapas VALUES(1, 102, 1, 'a', 'b', '12/18/2026 10:00:00', 'N', 3, 'v', 'FEITO', 10, 0, 0, '')");
		ListaProtocolos lista = lista();
		String textos = textos(itens(lista));
		// The first row is protocol 101, with its lines in this order: client, type, request,
		// number, address.
		assertTrue(textos, textos.startsWith("Cliente: JOAO SILVA\nMANUTENCAO\nSolicitação: SEM CONEXAO\nProtocolo: 2026.1201-0000-101\nEndereço: RUA DAS FLORES, 10\n"));
		assertTrue(textos, textos.contains("Data Abertura: 01/12/2026\nData Limite para encerramento: 05/12/2026"));
		assertFalse(textos.contains("0102"));
		// The count reads in the plural here; with a single protocol it reads "Protocolo" (see the
		// filtered count below).
		assertEquals("Listando 2 Protocolos", texto(lista.getWindow().getDecorView(), R.id.txtNumeroProtocolos));
		assertEquals("S", valor("SELECT realizado FROM Protocolo WHERE prot_id = 102"));

		clica(lista.findViewById(R.id.btnFiltrar));
		// The filter dialog offers three entries. Index 1 is INSTALACAO, which leaves only 201.
		Spinner tipos = (Spinner) shadowOf(dialogo()).getView().findViewById(R.id.spinner1);
		assertEquals(3, tipos.getCount());
		tipos.setSelection(1);
		clica(dialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Filtro: INSTALACAO", texto(lista.getWindow().getDecorView(), R.id.txtFiltro));
		assertEquals("Listando 1 Protocolo", texto(lista.getWindow().getDecorView(), R.id.txtNumeroProtocolos));
		assertTrue(textos(itens(lista)).contains("2026.1203-0000-201"));

		// Confirming with the spinner left as the dialog opens clears the filter and brings both
		// rows back.
		clica(lista.findViewById(R.id.btnFiltrar));
		clica(dialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("", texto(lista.getWindow().getDecorView(), R.id.txtFiltro));
		assertEquals(2, itens(lista).getAdapter().getCount());

		// A row of a filtered list opens its summary the same way an unfiltered row does.
		clicaItem(itens(lista), "2026.1203-0000-201");
		Activity resumo = Hospedeiro.proxima(1);
		assertEquals("Protocolo 2026.1203-0000-201", resumo.getTitle().toString());
	}

	@Test
	public void resumoMostraOProtocoloERegistraAPrimeiraVisualizacao() throws Exception {
		ResumoProtocolo resumo = resumo("2026.1203-0000-201");
		assertEquals("Protocolo 2026.1203-0000-201", resumo.getTitle().toString());
		String detalhes = texto(resumo.getWindow().getDecorView(), R.id.txtDetalhesProtocolo);
		assertTrue(detalhes, detalhes.startsWith("Empresa: Telecom Sul\nData Abertura: 03/12/2026\nData Limite: 07/12/2026\nSolicitação: ATIVAR LINHA VOIP"));
		// Protocol 201 carries a SIP line among its details; 101 has none, as the last check of
		// this test shows.
		assertTrue(detalhes, detalhes.contains("\nLinha SIP: 5134440099\n"));
		assertTrue(texto(resumo.getWindow().getDecorView(), R.id.txtDadosCliente).startsWith("Nome: LOJA CENTRAL LTDA\n"));
		// The first opening writes one history row and an unsent stage row with sequencial 0.
		// Reopening the summary below adds no second history row.
		assertEquals("Técnico visualizou o Protocolo", valor("SELECT his_descricao FROM Protocolo_historico WHERE prot_id = 201"));
		assertEquals("N|0", valor("SELECT info_transmitiu || '|' || sequencial FROM Protocolo_etapas WHERE prot_id = 201"));
		// A protocol not yet taken offers only two actions: taking it or returning it.
		assertTrue(visivel(resumo, R.id.btnAssumirProtocolo) && visivel(resumo, R.id.btnDevolverProtocolo));
		assertFalse(visivel(resumo, R.id.btnIniciarProtocolo) || visivel(resumo, R.id.btnFinaliza) || visivel(resumo, R.id.btnListaItens));

		// Tapping the phone text puts the number on the clipboard.
		clica(resumo.findViewById(R.id.txtDadosTelefone));
		ClipboardManager area = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("5134440003", area.getPrimaryClip().getItemAt(0).getText().toString());

		// Back does not just finish the summary; it starts a new ListaProtocolos, which proxima
		// must collect before the next navigation.
		resumo.onBackPressed();
		assertTrue(Hospedeiro.proxima(1) instanceof ListaProtocolos);
		resumo("2026.1203-0000-201");
		assertEquals(1, conta("Protocolo_historico"));
		assertFalse(texto(resumo("2026.1201-0000-101").getWindow().getDecorView(), R.id.txtDetalhesProtocolo).contains("SIP"));
	}

	@Test
	public void assumirEIniciarAvancamAEtapa() throws Exception {
		// Taking the protocol stamps prot_assumiu with a 19-character timestamp and adds history
		// row his_id 2, after the viewing row his_id 1.
		Activity resumo = confirma(resumo("2026.1201-0000-101"), R.id.btnAssumirProtocolo);
		assertEquals("Protocolo Assumido", toast());
		assertTrue(valor("SELECT prot_assumiu FROM Protocolo_etapas WHERE prot_id = 101").length() == 19);
		assertEquals("Técnico Assumiu chamado", valor("SELECT his_descricao FROM Protocolo_historico WHERE his_id = 2"));
		assertTrue(visivel(resumo, R.id.btnIniciarProtocolo) && visivel(resumo, R.id.btnDevolverProtocolo));
		assertFalse(visivel(resumo, R.id.btnAssumirProtocolo));

		// Starting the protocol stamps prot_iniciou, adds his_id 3 and swaps the buttons:
		// returning is no longer offered, while finishing and adding items are.
		resumo = confirma(resumo, R.id.btnIniciarProtocolo);
		assertTrue(valor("SELECT prot_iniciou FROM Protocolo_etapas WHERE prot_id = 101").length() == 19);
		assertEquals("Técnico Iniciou Solução Protocolo", valor("SELECT his_descricao FROM Protocolo_historico WHERE his_id = 3"));
		assertTrue(visivel(resumo, R.id.btnFinaliza) && visivel(resumo, R.id.btnAdicionarItens));
		assertFalse(visivel(resumo, R.id.btnIniciarProtocolo) || visivel(resumo, R.id.btnDevolverProtocolo));

		// With LANCAITENS set to 'N', Adicionar Itens is hidden in a summary opened afterwards
		// with the same intent.
		sql("UPDATE Parametrosespeciais SET par_valor = 'N' WHERE par_campo = 'LANCAITENS'");
		resumo = Hospedeiro.abre(resumo.getIntent());
		assertTrue(visivel(resumo, R.id.btnFinaliza));
		assertFalse(visivel(resumo, R.id.btnAdicionarItens));
	}

	@Test
	public void devolverPedeMotivoEDevolve() throws Exception {
		ResumoProtocolo resumo = resumo("2026.1202-0000-102");
		// Protocol 102 has not been taken, so the return button is shown.
		clica(resumo.findViewById(R.id.btnDevolverProtocolo));
		AlertDialog pergunta = dialogo();
		((EditText) shadowOf(pergunta).getView().findViewById(R.id.editText1)).setText("curto");
		// "curto" has 5 characters, below the minimum of 10. The dialog closes, a new one opens
		// still holding the typed text, and no row is written.
		clica(pergunta, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Necessário informar motivo da devolução (mínimo 10).", toast());
		assertNotSame(pergunta, dialogo());
		assertEquals("curto", texto(shadowOf(dialogo()).getView(), R.id.editText1));
		assertEquals(0, conta("Protocolo_devolver"));

		((EditText) shadowOf(dialogo()).getView().findViewById(R.id.editText1)).setText("Cliente mudou de endereço");
		// The motive is stored as typed, without the uppercasing that finishing applies. dev_id
		// starts at 1, exportado is 'N' until a sync sends the row, and the protocol turns 'C'.
		clica(dialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("1|1|102|1|10|N|Cliente mudou de endereço", valor("SELECT dev_id || '|' || emp_id || '|' || prot_id || '|' || eta_id || '|' || prot_tecnico || '|' || exportado || '|' || dev_motivo FROM Protocolo_devolver"));
		assertEquals("Técnico devolveu chamado", valor("SELECT his_descricao FROM Protocolo_historico WHERE his_id = 2"));
		assertEquals("C", valor("SELECT realizado FROM Protocolo WHERE prot_id = 102"));
		// After a return the app opens the list again, and 102 is no longer in it.
		Activity lista = Hospedeiro.proxima(1);
		assertTrue(lista instanceof ListaProtocolos);
		assertFalse(textos(itens(lista)).contains("2026.1202-0000-102"));
	}

	/** A protocol taken and started, its summary open. */
	private ResumoProtocolo iniciado() throws Exception {
		// Adds a stage with taken and started times but no conclusion, so the summary opens in the
		// started state.
		sql("INSERT INTO Protocolo_etapas VALUES(1, 101, 1, '12/18/2026 09:10:00', '12/18/2026 09:20:00', '', 'N', 0, '12/18/2026 09:00:00', '', 10, 0, 0, '')");
		return resumo("2026.1201-0000-101");
	}

	/** Picks the product in Adicionar Itens and fills its dialog. */
	private static AlertDialog item(Activity resumo, String produto, String quantidade, String unitario, int tipo) {
		// Opens the product search, then picks the row for produto; that click opens the
		// registration dialog, which is read next.
		clica(resumo.findViewById(R.id.btnAdicionarItens));
		clicaItem((ListView) shadowOf(dialogo()).getView().findViewById(R.id.listView1), produto);
		AlertDialog registro = dialogo();
		View v = shadowOf(registro).getView();
		((EditText) v.findViewById(R.id.edtQuantidade)).setText(quantidade);
		((EditText) v.findViewById(R.id.edtUnitario)).setText(unitario);
		((RadioGroup) v.findViewById(R.id.radioGroup1)).check(tipo);
		// The dialog is returned even when validation rejects it, so callers can check that a new
		// one replaced it.
		clica(registro, AlertDialog.BUTTON_POSITIVE);
		return registro;
	}

	@Test
	public void adicionarItensPesquisaValidaEGravaOsTotais() throws Exception {
		ResumoProtocolo resumo = iniciado();
		clica(resumo.findViewById(R.id.btnAdicionarItens));
		View busca = shadowOf(dialogo()).getView();
		// With an empty search, all three products are listed, each with its price to two
		// decimals.
		assertEquals("CABO UTP CAT6 (METRO)\nR$ 2.50\nCONECTOR RJ45\nR$ 1.20\nROTEADOR WIFI\nR$ 150.00\n", textos((ListView) busca.findViewById(R.id.listView1)));
		((EditText) busca.findViewById(R.id.edtPesquisa)).setText("rj4");
		// "rj4" narrows the list to the connector, so the search ignores case.
		assertEquals("CONECTOR RJ45\nR$ 1.20\n", textos((ListView) busca.findViewById(R.id.listView1)));

		// Each row holds a quantity, a unit price and the toast expected. A non-numeric entry
		// shows the number parser's message after "Valor Inválido." or "Quantidade Inválida.",
		// while an empty quantity gets its own message.
		String[][] erros = {{"1", "", "Necessário informar Valor Unitário."}, {"1", "0", "Valor unitário deve ser maior que zero."},
				{"1", "x", "Valor Inválido.\nFor input string: \"x\""}, {"0", "1.2", "Quantidade deve ser maior que zero."},
				{"", "1.2", "Quantidade digitada inválida."}, {"dois", "1.2", "Quantidade Inválida.\nFor input string: \"dois\""}};
		// Each rejected entry must leave a new dialog on screen. After the loop, no item row may
		// exist.
		for (String[] erro : erros) {
			// The reset keeps a toast from an earlier entry from satisfying showedToast.
			ShadowToast.reset();
			AlertDialog registro = item(resumo, "RJ45", erro[0], erro[1], 0);
			assertTrue(erro[2], ShadowToast.showedToast(erro[2]));
			assertNotSame(registro, dialogo());
		}
		assertEquals(0, conta("Protocolo_itens"));

		// Registers three items: 2 × 1.2 = 2.4 with radio 0, 10 × 2.5 = 25 with radio 1, and 1 ×
		// 150 = 150 with radio 2. Each registration reopens the summary, which proxima collects.
		item(resumo, "RJ45", "2", "1.2", 0);
		assertEquals("Item registrado com sucesso", toast());
		resumo = (ResumoProtocolo) Hospedeiro.proxima(1);
		item(resumo, "CABO", "10", "2.5", 1);
		resumo = (ResumoProtocolo) Hospedeiro.proxima(1);
		item(resumo, "ROTEADOR", "1", "150", 2);
		resumo = (ResumoProtocolo) Hospedeiro.proxima(1);
		// The types are stored in registration order as V, C and T.
		assertEquals("V|C|T", valor("SELECT group_concat(tipo, '|') FROM (SELECT tipo FROM Protocolo_itens ORDER BY id)"));
		assertEquals("2|CONECTOR RJ45|N|N|0", valor("SELECT prd_codigo || '|' || ite_descricao || '|' || cancelado || '|' || exportado || '|' || seq FROM Protocolo_itens WHERE id = 1"));
		// All three items count, but the total 152.4 is 2.4 + 150: the consigned item's 25 is left
		// out. The summary shows the total with two decimals.
		assertEquals("3|152.4", valor("SELECT prot_nroitens || '|' || prot_valoritens FROM Protocolo_etapas WHERE prot_id = 101"));
		assertTrue(texto(resumo.getWindow().getDecorView(), R.id.txtDetalhesProtocolo).contains("Valor em Itens Venda: 152.40 | Itens: 3"));
	}

	@Test
	public void listaItensCancelaUmaVez() throws Exception {
		// Two items are already registered: a sale of 2 × 1.2 and a consigned 10 × 2.5.
		sql("INSERT INTO Protocolo_itens VALUES(1, 0, 101, 1, 2, 2.0, 1.2, '12/18/2026 09:30:00', 10, '', 'N', 'N', 'V', 'CONECTOR RJ45', 1)",
				"INSERT INTO Protocolo_itens VALUES(2, 0, 101, 1, 1, 10.0, 2.5, '12/18/2026 09:31:00', 10, '', 'N', 'N', 'C', 'CABO UTP CAT6 (METRO)', 1)");
		ResumoProtocolo resumo = iniciado();
		clica(resumo.findViewById(R.id.btnListaItens));
		ListView itens = (ListView) shadowOf(dialogo()).getView().findViewById(R.id.listView1);
		// Each row gives the quantity and price to two decimals, then the type as a word.
		assertEquals("CONECTOR RJ45\nQuantidade: 2.00\nR$ 1.20\nVenda\nCABO UTP CAT6 (METRO)\nQuantidade: 10.00\nR$ 2.50\nConsignado\n", textos(itens));

		// The long click is fired straight on the listener at position 0. espera() then runs what
		// it queued, so the confirmation dialog is showing.
		itens.getOnItemLongClickListener().onItemLongClick(itens, null, 0, 0);
		Hospedeiro.espera();
		assertEquals("Cancelar Item do Protocolo", shadowOf(dialogo()).getTitle());
		clica(dialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("S|N", valor("SELECT cancelado || '|' || exportado FROM Protocolo_itens WHERE id = 1"));
		// After the sale is canceled, one item remains and the value is 0.0, because the remaining
		// item is consigned and does not count toward the value. exportado stays 'N'.
		assertEquals("1|0.0", valor("SELECT prot_nroitens || '|' || prot_valoritens FROM Protocolo_etapas WHERE prot_id = 101"));

		// Canceling reopens the summary. In the fresh list the canceled item shows the produto_pb
		// icon, and a second cancel only shows a toast.
		resumo = (ResumoProtocolo) Hospedeiro.proxima(1);
		clica(resumo.findViewById(R.id.btnListaItens));
		itens = (ListView) shadowOf(dialogo()).getView().findViewById(R.id.listView1);
		assertEquals(R.drawable.produto_pb, ((ItemListView) itens.getAdapter().getItem(0)).getIconeRid());
		itens.getOnItemLongClickListener().onItemLongClick(itens, null, 0, 0);
		assertEquals("Item já cancelado.", toast());
	}

	@Test
	public void daosGuardamOsNulosEAbremDeNovoDepoisDeFechados() throws Exception {
		// Puts NULL in a text column and in both coordinates, to check that the DAOs read these
		// values and save them back unchanged.
		sql("UPDATE Protocolo SET prot_resumosolicitacao = NULL WHERE prot_id = 101",
				"INSERT INTO Protocolo_historico VALUES(9, 1, 101, 1, 'Técnico visualizou o Protocolo', '12/18/2026 09:00:00', 'N', 0, NULL, NULL, 10)");
		ProtocoloDAO protocolos = ProtocoloDAO.getInstance(app);
		// Saving a record read from the table updates it in place, so 101 still has a single row.
		protocolos.salvar(protocolos.recuperarTodos("PROT_ID = 101", "").get(0));
		assertEquals("1", valor("SELECT COUNT(*) FROM Protocolo WHERE prot_id = 101"));
		Protocolo_historicoDAO historicos = Protocolo_historicoDAO.getInstance(app);
		historicos.salvar(historicos.recuperarTodos("HIS_ID = 9", "").get(0));
		assertEquals("1", valor("SELECT his_latitude IS NULL AND his_longitude IS NULL FROM Protocolo_historico"));

		// each DAO opens the shared database again after one of them closed it
		Protocolo_devolverDAO.getInstance(app).fecharConexao();
		// A return DAO reopened after closing answers with an empty list, since no return was
		// recorded.
		assertEquals(0, Protocolo_devolverDAO.getInstance(app).recuperarTodos("", "").size());
		Protocolo_etapasDAO.getInstance(app).fecharConexao();
		Protocolo_historicoDAO.getInstance(app).fecharConexao();
		// With three DAOs closed, opening a summary still writes its viewing history row and its
		// stage row.
		resumo("2026.1203-0000-201");
		assertEquals("Técnico visualizou o Protocolo", valor("SELECT his_descricao FROM Protocolo_historico WHERE prot_id = 201"));
		assertEquals(1, conta("Protocolo_etapas"));
	}

	@Test
	public void finalizarPedeDescricaoECondicaoEEncerra() throws Exception {
		// One sale item of 2 × 1.2, matching the totals set below once the summary is open.
		sql("INSERT INTO Protocolo_itens VALUES(1, 0, 101, 1, 2, 2.0, 1.2, '12/18/2026 09:30:00', 10, '', 'N', 'N', 'V', 'CONECTOR RJ45', 1)");
		ResumoProtocolo resumo = iniciado();
		sql("UPDATE Protocolo_etapas SET prot_nroitens = 1, prot_valoritens = 2.4");
		clica(resumo.findViewById(R.id.btnFinaliza));
		View v = shadowOf(dialogo()).getView();
		((EditText) v.findViewById(R.id.editText1)).setText("troca");
		clica(dialogo(), AlertDialog.BUTTON_POSITIVE);
		// "troca" is under the 20-character minimum. The reopened dialog shows the text in
		// uppercase.
		assertEquals("Necessário informar o que foi realizado.(Mínimo 20 caractéres)", toast());

		v = shadowOf(dialogo()).getView();
		assertEquals("TROCA", texto(v, R.id.editText1));
		Spinner condicoes = (Spinner) v.findViewById(R.id.spinner1);
		assertEquals(View.VISIBLE, condicoes.getVisibility());
		// With items on the protocol, the three payment conditions are offered.
		assertEquals(3, condicoes.getCount());
		((EditText) v.findViewById(R.id.editText1)).setText("Troca do conector\nda ONU");
		// The new text passes the length rule (24 characters including the line break), but a
		// payment condition is still required.
		clica(dialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Necessário informar condição de pagamento.", toast());
		assertEquals("", valor("SELECT prot_concluiu FROM Protocolo_etapas"));

		v = shadowOf(dialogo()).getView();
		((Spinner) v.findViewById(R.id.spinner1)).setSelection(2);
		// Index 2 is A VISTA. The stored text is uppercased with the line break removed, giving
		// "TROCA DO CONECTORDA ONU", and prot_concluiu gets a 19-character timestamp.
		clica(dialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("TROCA DO CONECTORDA ONU|A VISTA|N", valor("SELECT prot_oquerealizou || '|' || prot_condpgto || '|' || info_transmitiu FROM Protocolo_etapas"));
		assertEquals(19, valor("SELECT prot_concluiu FROM Protocolo_etapas").length());
		// The newest history row records the closing. realizado becomes 'S', and the list that
		// reopens no longer shows 101.
		assertEquals("Encerramento do Protocolo pelo Técnico", valor("SELECT his_descricao FROM Protocolo_historico ORDER BY his_id DESC"));
		assertEquals("S", valor("SELECT realizado FROM Protocolo WHERE prot_id = 101"));
		Activity lista = Hospedeiro.proxima(1);
		assertFalse(textos(itens(lista)).contains("2026.1201-0000-101"));

		// Adds a started stage for 102 with no items (nroitens 0).
		sql("INSERT INTO Protocolo_etapas VALUES(1, 102, 1, 'a', 'b', '', 'N', 0, 'v', '', 10, 0, 0, '')");
		resumo = (ResumoProtocolo) Hospedeiro.abre(new Intent(app, ResumoProtocolo.class).putExtra("prot_id", 102).putExtra("emp_id", 1).putExtra("eta_id", 1));
		clica(resumo.findViewById(R.id.btnFinaliza));
		// Without items the condition spinner is GONE, and the description alone finishes the
		// protocol, leaving prot_condpgto empty.
		assertEquals(View.GONE, shadowOf(dialogo()).getView().findViewById(R.id.spinner1).getVisibility());
		((EditText) shadowOf(dialogo()).getView().findViewById(R.id.editText1)).setText("configurado o roteador");
		clica(dialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("CONFIGURADO O ROTEADOR|", valor("SELECT prot_oquerealizou || '|' || prot_condpgto FROM Protocolo_etapas WHERE prot_id = 102"));
	}
}
