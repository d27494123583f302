/*
 * Shows one service protocol, chosen by the prot_id, emp_id and eta_id extras, and moves it
 * through its stages in the device's local SQLite store. montaTela reads the protocol and its
 * PROTOCOLO_ETAPAS row, works out a stage from which timestamps are filled, and makes visible only
 * the buttons that fit that stage. Assuming, starting and finishing each stamp a column of the
 * stage row, and returning sets REALIZADO to 'C' on the protocol. Each of these writes a
 * PROTOCOLO_HISTORICO entry numbered through getContador. Items are added, listed and cancelled in
 * dialogs, and every item change is followed by atualizaValores, which rewrites the stage row's
 * item count and total. Dialogs that change data end by calling Rotinas.chamatela, passing the
 * three ids when the target is this screen again.
 */
package br.inf.nedel.atendimentotelecom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.nedel.atendimentotelecom.dados.Cond_pgto;
import br.inf.nedel.atendimentotelecom.dados.Cond_pgtoDAO;
import br.inf.nedel.atendimentotelecom.dados.Contadores;
import br.inf.nedel.atendimentotelecom.dados.ContadoresDAO;
import br.inf.nedel.atendimentotelecom.dados.Empresas;
import br.inf.nedel.atendimentotelecom.dados.EmpresasDAO;
import br.inf.nedel.atendimentotelecom.dados.Parametrosespeciais;
import br.inf.nedel.atendimentotelecom.dados.ParametrosespeciaisDAO;
import br.inf.nedel.atendimentotelecom.dados.Produtos;
import br.inf.nedel.atendimentotelecom.dados.ProdutosDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo;
import br.inf.nedel.atendimentotelecom.dados.ProtocoloDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_devolver;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_devolverDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_etapas;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_etapasDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_historico;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_historicoDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_itens;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_itensDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fields below are shared between montaTela, which fills them, and the dialog handlers, which
 * read them when they write rows.
 */
public class ResumoProtocolo extends Activity {
	

	/**
	 * These are the action buttons. montaTela sets their visibility from the stage it works out,
	 * and btnListaItens appears only when this technician has item rows.
	 */
	Button btnListaItens;
	Button btnAssumirProtocolo;
	Button btnDevolverProtocolo;
	Button btnIniciarProtocolo;
	Button btnFinaliza;
	Button btnAdicionarItens;
	/**
	 * This is the adapter and list behind the payment condition spinner in finalizaProtocolo. Both
	 * are rebuilt each time that dialog opens.
	 */
	private AdapterListView adapterListView;
	private ArrayList<ItemListView> itens;
 
	/**
	 * Holds the formatted protocol number. montaTela sets it, and the headers of the item dialogs
	 * show it.
	 */
	String protocoloExtenso = "";
	/**
	 * The technician taken from the protocol row. Item queries, totals and history entries all
	 * filter or stamp with it, so items are kept per technician.
	 */
	Integer prot_tecnico = 0;
	/**
	 * These three ids are the protocol key read from the Intent extras. They appear in every WHERE
	 * clause and in each bundle passed on.
	 */
	Integer prot_id=0;
	Integer emp_id=0;
	Integer eta_id=0;
	
	/**
	 * Kept across reopenings of the return dialog, so a rejected reason is shown again for editing
	 * instead of being lost.
	 */
	String motivoDevolucao = "";
    /**
     * Contact and access values that montaTela fills for the copy handlers. Each stays empty until
     * montaTela finds the protocol.
     */
    String telefone = "";
    String celular = "";
    String login = "";
    String senhaautenticacao = "";
    String senhawpa = "";
    String mac = "";
    
    
    /**
     * These DAOs are fetched when the instance is built and are shared by montaTela and the dialog
     * handlers. montaTela sets protocoloDAO to null when it ends.
     */
    Protocolo_historicoDAO historicoDAO = Protocolo_historicoDAO.getInstance(getBaseContext());
    ProtocoloDAO protocoloDAO=ProtocoloDAO.getInstance(getBaseContext());
    Protocolo_historico protocolo_historico = null;
    Protocolo_etapas protocolo_etapas = null;
    /**
     * Text of what was done. It is kept across reopenings of finalizaProtocolo and cleared by that
     * dialog's Retornar button.
     */
    String oquefoifeito = "";
    
    /**
     * These views are looked up in montaTela and filled from the protocol row.
     */
    private TextView txtInfoCliente;
    private TextView txtDetalhesProtocolo;
    private TextView txtDadosCliente;
    private TextView txtDadosTelefone;
    private TextView txtDadosCelular;
    private TextView txtDadosMac;
    private TextView txtDadosLogin;
    private TextView txtDadosSenhaAutenticacao;
    private TextView txtDadosSenhaWpa;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resumoprotocolo);
		
		// The layout must hold all six ids, because each button is used below without a null
		// check.
		btnListaItens = (Button) findViewById(R.id.btnListaItens);
		btnAssumirProtocolo = (Button) findViewById(R.id.btnAssumirProtocolo);
		btnDevolverProtocolo = (Button) findViewById(R.id.btnDevolverProtocolo);
		btnIniciarProtocolo = (Button) findViewById(R.id.btnIniciarProtocolo);
		btnFinaliza = (Button) findViewById(R.id.btnFinaliza);
		btnAdicionarItens = (Button) findViewById(R.id.btnAdicionarItens);
		
		// Every button starts hidden, and montaTela shows only those for the current stage.
		btnAssumirProtocolo.setVisibility(View.GONE);
		btnDevolverProtocolo.setVisibility(View.GONE);
		btnIniciarProtocolo .setVisibility(View.GONE);
		btnFinaliza.setVisibility(View.GONE);
		btnListaItens.setVisibility(View.GONE);
		btnAdicionarItens.setVisibility(View.GONE);
		
		this.setTitle("Resumo do Protocolo");
		// The ids arrive as int extras. If a key is absent from a non-empty bundle, Bundle.getInt
		// reads it as 0, and montaTela's query then looks up that 0.
		Intent intent = getIntent();
        Bundle params = intent.getExtras();
        if (!params.isEmpty()) {
             prot_id = params.getInt("prot_id");
             emp_id = params.getInt("emp_id");
             eta_id = params.getInt("eta_id");
            }
        
        // montaTela runs after every button is hidden, so only the buttons it picks become
        // visible.
        montaTela();

	}
	
	@Override
	public void onBackPressed() {
		// Back leads to the protocol list with no message and no bundle. super.onBackPressed is
		// not called.
		Rotinas.chamatela(ListaProtocolos.class, ResumoProtocolo.this, "", true, null);
	}

	/**
	 * Puts the text on the system clipboard as plain text with an empty label, then shows the same
	 * text in a message. Passwords copied this way therefore appear on screen too.
	 */
	public void colocaAreaTransferencia(String texto) {
		
		 //Pegar o serviço do ClipboardManager
        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        //criar um novo Clip
        ClipData clip = ClipData.newPlainText("", texto);
        //setar o clip no ClipboardManager
        clipboard.setPrimaryClip(clip);
        // The message repeats the whole copied value, whichever field it came from.
        Rotinas.exibemensagem(texto+" copiado para área de transferência", getApplicationContext());
		
		return;
	}

	
	/**
	 * The View parameter matches the signature Android requires for handlers named in a layout's
	 * onClick attribute. Each copy handler passes one field that montaTela filled.
	 */
	public void copiaTelefone(View v) {
		colocaAreaTransferencia(telefone);
		return;

	}

	public void copiaCelular(View v) {
		colocaAreaTransferencia(celular);
		return;

	}

	public void copiaLogin(View v) {
		colocaAreaTransferencia(login);
		return;

	}

	public void copiaSenhaAutenticacao(View v) {
		colocaAreaTransferencia(senhaautenticacao);
		return;

	}

	public void copiaSenhaWpa(View v) {
		colocaAreaTransferencia(senhawpa);
		return;

	}

	
	public void copiaMac(View v) {
		colocaAreaTransferencia(mac);
		return;

	}

	/**
	 * Loads the protocol by its three ids and fills the screen. When no row matches, it calls
	 * Rotinas.chamatela toward MenuPrincipal with a not-found message.
	 */
	public void montaTela() {
	 // Only the first matching row is used, and the ordering argument is passed as empty.
	 List<Protocolo> protocoloNaBase = protocoloDAO.recuperarTodos("PROT_ID = " + prot_id + " AND EMP_ID = " + emp_id + " AND ETA_ID = " + eta_id, "");
	 if(protocoloNaBase.size()>0){
		 Protocolo protocoloRecuperado = protocoloNaBase.get(0);
		// Aponta o técnico que vai manipular o protocolo
		prot_tecnico = protocoloRecuperado.getProt_tecnico();
		//Recuperando a etapa
		Protocolo_etapasDAO etapasDAO = Protocolo_etapasDAO.getInstance(getBaseContext());
		// The stage row is looked up with the ids read from the protocol row, which equal the
		// extras the protocol was matched on.
		List<Protocolo_etapas> etapasNaBase = etapasDAO.recuperarTodos("EMP_ID = " + protocoloRecuperado.getEmp_id() + " AND PROT_ID = " + protocoloRecuperado.getProt_id() + " AND ETA_ID = " + protocoloRecuperado.getEta_id(),"");
		// The stage starts at 0, and a freshly inserted stage row keeps that value. So a first
		// visit offers Assumir and Devolver, with value 0 and item count 0 in the details.
		Integer etapa = 0;
		Double valorlancado = 0.00;
		Integer itenslancados = 0;
		// On a first visit, the view is logged in history and the stage row is created, so later
		// UPDATEs on PROTOCOLO_ETAPAS have a row to change.
		if(etapasNaBase.isEmpty()){
			//Registro de visualização das etapas
			protocolo_historico = new Protocolo_historico(getContador("PROTOCOLO_HISTORICO"),protocoloRecuperado.getEmp_id(), protocoloRecuperado.getProt_id(), protocoloRecuperado.getEta_id(), "Técnico visualizou o Protocolo", Rotinas.getCurrentDateTime(), "N", 0, 0.00, 0.00, prot_tecnico);
			// The history id comes from the PROTOCOLO_HISTORICO counter, which getContador stores
			// before this entry is saved.
			historicoDAO.salvar(protocolo_historico);
			protocolo_etapas = new Protocolo_etapas(protocoloRecuperado.getEmp_id(), protocoloRecuperado.getProt_id(), protocoloRecuperado.getEta_id(), "", "", "", "N", 0, Rotinas.getCurrentDateTime(), "", prot_tecnico, 0, 0.00, "");
			etapasDAO.salvar(protocolo_etapas);
		}else{
			// The stage row supplies the item total and count shown in the details text.
			Protocolo_etapas etapas = etapasNaBase.get(0);
			valorlancado = etapas.getProt_valoritens();
			itenslancados = etapas.getProt_nroitens();

			// The checks run in order, and each later filled column overrides the earlier ones, so
			// the furthest step wins. For example, with assumiu and iniciou filled and concluiu
			// empty, etapa goes to 1 and then to 2. With concluiu filled, etapa is 3.
			if(!etapas.getProt_visualizacao().equals("")){
				etapa = 0;
			}
			
			if(!etapas.getProt_assumiu().equals("")){
				etapa = 1;	
			}
			
			if(!etapas.getProt_iniciou().equals("")){
				etapa = 2;
			}

			if(!etapas.getProt_concluiu().equals("")){
				etapa = 3;
			}

		}
		
		// Listeners are attached on every load, whether or not their buttons become visible.
		btnAssumirProtocolo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				assumeProtocolo();
					}
		});

		btnDevolverProtocolo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				devolveProtocolo();
					}
		});

		btnIniciarProtocolo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				iniciaProtocolo();
					}
		});

		btnAdicionarItens.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adicionarItens();
					}
		});

		btnFinaliza.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finalizaProtocolo();
					}
		});

		

		// Stage 0 offers assume or return, stage 1 offers start or return, and stage 2 offers
		// finish plus, when allowed, adding items. Stage 3 matches no branch, so no action button
		// appears.
		if(etapa==0){
			btnAssumirProtocolo.setVisibility(View.VISIBLE);
			btnDevolverProtocolo.setVisibility(View.VISIBLE);
		}

		if(etapa==1){
			btnIniciarProtocolo.setVisibility(View.VISIBLE);
			btnDevolverProtocolo.setVisibility(View.VISIBLE);
		}

		if(etapa==2){
			// recuperaparametro returns an empty string when the parameter row is missing. So
			// adding items stays hidden unless LANCAITENS is stored as S.
			if(recuperaparametro("LANCAITENS").equals("S")){
				btnAdicionarItens.setVisibility(View.VISIBLE);	
			}
			btnFinaliza.setVisibility(View.VISIBLE);
		}
		
		
		Protocolo_itensDAO itensDAO = Protocolo_itensDAO.getInstance(getBaseContext());
		// The item list button appears only when this technician has rows for the protocol, and
		// cancelled rows count too. Its listener is attached only in that case.
		List<Protocolo_itens> itensNaBase = itensDAO.recuperarTodos("PROT_ID = " + prot_id + " AND ETA_ID = " + eta_id + " AND TECNICO = " + prot_tecnico+" AND emp_id = "+emp_id, "id");
		if(itensNaBase.size()>0){
			btnListaItens.setVisibility(View.VISIBLE);
			btnListaItens.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					itensdoProtocolo();
						}
			});
		}
		

	       // The header gets white text on green. The other views are looked up here, after the
	       // buttons are set up.
	       txtInfoCliente = (TextView)findViewById(R.id.txtInfoCliente);
	       txtInfoCliente.setTextColor(Color.parseColor("#FFFFFF"));
	       txtInfoCliente.setBackgroundColor(Color.parseColor("#009900"));
	       txtDetalhesProtocolo = (TextView)findViewById(R.id.txtDetalhesProtocolo);
	 	   txtDadosCliente = (TextView)findViewById(R.id.txtDadosCliente);
	 	   txtDadosTelefone = (TextView)findViewById(R.id.txtDadosTelefone);
	 	   txtDadosCelular = (TextView)findViewById(R.id.txtDadosCelular);
	 	   txtDadosLogin = (TextView)findViewById(R.id.txtDadosLogin);
	 	   txtDadosSenhaAutenticacao = (TextView)findViewById(R.id.txtDadosSenhaAutenticacao);
	 	   txtDadosSenhaWpa = (TextView)findViewById(R.id.txtDadosSenhaWpa);
	 	   txtDadosMac = (TextView)findViewById(R.id.txtDadosMac);
			// Exibe o número do protocolo formatado no título
	   		 protocoloExtenso = Rotinas.formataProtocolo(protocoloRecuperado.getProt_idextenso());
			 this.setTitle("Protocolo "+protocoloExtenso);
			 EmpresasDAO empresasDAO = EmpresasDAO.getInstance(getBaseContext());
			 // Precondition: an EMPRESAS row must exist for the protocol's company, because the
			 // first element is taken without a size check.
			 List<Empresas> empresasNaBase = empresasDAO.recuperarTodos("EMP_ID = " + protocoloRecuperado.getEmp_id() ,"");
			 Empresas empresaRecuperada = empresasNaBase.get(0);
			 
			 String detalhesprotocolo = "Empresa: "+empresaRecuperada.getEmp_nome();
			 // The auxiliary technician line is added only when that field is non-blank after
			 // trimming.
			 if(!protocoloRecuperado.getProt_tecnicoauxiliar().trim().equals("")){
				 detalhesprotocolo+="\nTécnico Auxiliar: "+protocoloRecuperado.getProt_tecnicoauxiliar();
			 }
	   		 // valorlancado and itenslancados come from the stage row and stay 0 on a first visit.
	   		 detalhesprotocolo+="\nData Abertura: "+Rotinas.formataData(protocoloRecuperado.getProt_data())+
											    "\nData Limite: "+Rotinas.formataData(protocoloRecuperado.getProt_datalimite())+
			   		                            "\nSolicitação: "+protocoloRecuperado.getProt_resumosolicitacao()+
			   		                            "\nSolicitante: "+protocoloRecuperado.getProt_solicitante()+
			   		                            "\nTipo de Solicitação: "+protocoloRecuperado.getTp_descricao()+
			   		                            "\nEtapa: "+protocoloRecuperado.getEta_descricaocadastro()+
			   		                            "\nAtendente: "+protocoloRecuperado.getProt_usuarioabertura()+
			   		                            "\nValor em Itens Venda: "+Rotinas.formataValor(valorlancado)+" | Itens: "+itenslancados;
			   // The SIP block is added after a blank line, and only when the protocol's line
			   // field is non-blank after trimming.
			   if(!protocoloRecuperado.getTel_linha().trim().equals("")){
				   detalhesprotocolo+="\n"+
	   		                            "\nServidor SIP: "+protocoloRecuperado.getTel_servidor()+
	   		                            "\nLinha SIP: "+protocoloRecuperado.getTel_linha()+
	   		                            "\nUsuário SIP: "+protocoloRecuperado.getTel_usuario()+
	   		                            "\nSenha SIP: "+protocoloRecuperado.getTel_senha();
			   } 
				   
			   // All the detail text is set in one call after it is fully assembled.
			   txtDetalhesProtocolo.setText(detalhesprotocolo);
			   
			   // The copy handlers read these fields, so they hold the values of the protocol last
			   // loaded by montaTela.
			   telefone = protocoloRecuperado.getProt_telefone();
			   celular = protocoloRecuperado.getProt_celular();
			   login = protocoloRecuperado.getProt_login();
			   senhaautenticacao = protocoloRecuperado.getProt_senhaautenticacao();
			   senhawpa = protocoloRecuperado.getProt_senhawpa();
			   mac = protocoloRecuperado.getProt_mac();
			   

			   
				 txtDadosCliente.setText("Nome: "+protocoloRecuperado.getCli_razao()+
		                 "\nEndereço:"+protocoloRecuperado.getProt_endereco() +
		                 "\nBairro: "+protocoloRecuperado.getProt_bairro() +
		                 "\nCidade: "+protocoloRecuperado.getCid_nome() +"("+ protocoloRecuperado.getCid_uf() +")" +
		                 "\nPlano: "+protocoloRecuperado.getProt_planoatual());
				
				 txtDadosTelefone.setText("Telefone do Cliente : "+ protocoloRecuperado.getProt_telefone());
				 txtDadosCelular.setText("Celular do Cliente : "+ protocoloRecuperado.getProt_celular());
		 
		 txtDadosLogin.setText("Login: "+protocoloRecuperado.getProt_login());
		 txtDadosSenhaAutenticacao.setText("Senha Autenticação: "+protocoloRecuperado.getProt_senhaautenticacao());
		 txtDadosSenhaWpa.setText("Senha WPA: "+protocoloRecuperado.getProt_senhawpa());
		 txtDadosMac.setText("Endereço MAC: "+protocoloRecuperado.getProt_mac());
		 
	   		 } else{
        	// If the protocol is not found, none of the views are filled and no listener is
        	// attached.
        	Rotinas.chamatela(MenuPrincipal.class, ResumoProtocolo.this, "Protocolo não encontrado", true, null);
        }
	 // The DAO reference is cleared on both branches. montaTela uses it on its first line, so
	 // montaTela can run once per instance.
	 protocoloDAO=null;
}

	/**
	 * Asks for confirmation. On Confirmar it logs the assumption and stamps PROT_ASSUMIU with the
	 * current time on the stage row. It also sets INFO_TRANSMITIU back to N.
	 */
	public void assumeProtocolo() {

    	// cria a instancia do builder para a dialog    	
       LayoutInflater factory = LayoutInflater.from(this);
       // dialog_simples is shared by several dialogs. Its text field is hidden here because no
       // input is needed.
       final View textEntryView = factory.inflate(R.layout.dialog_simples, null);
   		String message = "Este processo não pode ser desfeito.";
   		
   		EditText editText1 = (EditText) textEntryView.findViewById(R.id.editText1);
		editText1.setVisibility(View.GONE);

		   AlertDialog.Builder alert = new AlertDialog.Builder(this);

		   // The dialog is not cancellable, so only Confirmar or Retornar closes it.
		   alert.setIcon(R.drawable.assumir).setTitle("Confirmar Assumir Protocolo")
		    .setView(textEntryView)
		   .setCancelable(false)
		   .setMessage(message)
		    .setPositiveButton("Confirmar",
		     new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {

		    			
		    			// The bundle carries the three ids that onCreate reads, so the screen
		    			// requested next can load this same protocol.
		    			Bundle parametros = new Bundle();
		    			parametros.putString("TelaAnterior", "ListaProtocolos");
		    			parametros.putInt("prot_id", prot_id);
		    			parametros.putInt("emp_id", emp_id);
		    			parametros.putInt("eta_id", eta_id);
		    			protocolo_historico = new Protocolo_historico(getContador("PROTOCOLO_HISTORICO"),emp_id, prot_id, eta_id, "Técnico Assumiu chamado", Rotinas.getCurrentDateTime(), "N", 0, 0.00, 0.00, prot_tecnico);
		    			historicoDAO.salvar(protocolo_historico);
		    			// The update sets PROT_ASSUMIU, which moves the stage to 1 on the reload
		    			// below.
		    			SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico", MODE_PRIVATE, null);
		    			// The timestamp is joined into the SQL text as a quoted literal, and the
		    			// ids as plain integers.
		    			banco.execSQL("UPDATE PROTOCOLO_ETAPAS SET PROT_ASSUMIU = '"+Rotinas.getCurrentDateTime()+"', INFO_TRANSMITIU = 'N' WHERE EMP_ID = "+emp_id+" AND PROT_ID = "+prot_id+" AND ETA_ID = "+eta_id);
		    			banco.close();
		    			// The call names this same class, with the bundle and a confirmation
		    			// message.
		    			Rotinas.chamatela(ResumoProtocolo.class, ResumoProtocolo.this, "Protocolo Assumido", true, parametros);
		
					}
		   }).setNegativeButton("Retornar",
					    new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int whichButton) {
					      // Cancelar.
					     }
					    });

		   
		   alert.show();

	} 
	
	/**
	 * Reuses dialog_simples with its text field shown for a reason of up to 80 characters. On
	 * confirm it checks the reason, logs the return, stores a PROTOCOLO_DEVOLVER row and sets
	 * REALIZADO to 'C' on the protocol.
	 */
	public void devolveProtocolo() {

    	// cria a instancia do builder para a dialog    	
       LayoutInflater factory = LayoutInflater.from(this);
       final View textEntryView = factory.inflate(R.layout.dialog_simples, null);
   		String message = "Este processo não pode ser desfeito.";
   		
   		EditText editText1 = (EditText) textEntryView.findViewById(R.id.editText1);
	    editText1.setVisibility(View.VISIBLE);
	    // Prefilled with the last reason typed, so the text survives a reopen after a rejected
	    // confirm.
	    editText1.setText(motivoDevolucao);
	    editText1.setHint("Informe Motivo da Devolução");
		// The LengthFilter stops input at 80 characters as the user types.
		InputFilter[] fArray = new InputFilter[1];
	    fArray[0] = new InputFilter.LengthFilter(80);
	    editText1.setFilters(fArray);

		   AlertDialog.Builder alert = new AlertDialog.Builder(this);

		   alert.setIcon(R.drawable.devolver).setTitle("Confirmar Devolver Protocolo")
		    .setView(textEntryView)
		   .setCancelable(false)
		   .setMessage(message)
		    .setPositiveButton("Confirmar",
		     new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
			    	// The reason is trimmed and passed through Rotinas.tiraEnter before the check,
			    	// so the minimum of 10 counts the cleaned text. For example, "  curto  " trims
			    	// to 5 characters and is rejected.
			    	motivoDevolucao = Rotinas.tiraEnter(editText1.getText().toString().trim());
			    	Boolean podegravar = true;
			    	if(motivoDevolucao.length()<10){
			    		Rotinas.exibemensagem("Necessário informar motivo da devolução (mínimo 10).", getApplicationContext());
			    		podegravar = false;
			    	}
			    	if(podegravar){

		    			Bundle parametros = new Bundle();
		    			parametros.putString("TelaAnterior", "ListaProtocolos");
		    			parametros.putInt("prot_id", prot_id);
		    			parametros.putInt("emp_id", emp_id);
		    			parametros.putInt("eta_id", eta_id);
		    			// The history entry is written before the return row. Both take numbers
		    			// from getContador, but from different counters.
		    			protocolo_historico = new Protocolo_historico(getContador("PROTOCOLO_HISTORICO"),emp_id, prot_id, eta_id, "Técnico devolveu chamado", Rotinas.getCurrentDateTime(), "N", 0, 0.00, 0.00, prot_tecnico);
		    			historicoDAO.salvar(protocolo_historico);
		    			
		    			// This uses its own counter, PROTOCOLO_DEVOLUCAO, separate from the
		    			// history counter taken just above.
		    			Protocolo_devolver protocolo_devolver = new Protocolo_devolver(getContador("PROTOCOLO_DEVOLUCAO"),emp_id, prot_id, eta_id, prot_tecnico, "N", motivoDevolucao);
		    			Protocolo_devolverDAO protocolo_devolverDAO = Protocolo_devolverDAO.getInstance(getApplicationContext());
		    			protocolo_devolverDAO.salvar(protocolo_devolver);
		    			
		    			//Atualiza REALIZADO PROTOCOLO 
		    			SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico", MODE_PRIVATE, null);
		    			// Only PROTOCOLO changes here. The stage row keeps its timestamps.
		    			banco.execSQL("UPDATE PROTOCOLO SET REALIZADO = 'C' WHERE EMP_ID = "+emp_id+" AND PROT_ID = "+prot_id+" AND ETA_ID = "+eta_id);
		    			banco.close();

		    			// Goes to the protocol list rather than back to this screen, and the
		    			// bundle is still passed.
		    			Rotinas.chamatela(ListaProtocolos.class, ResumoProtocolo.this, "Protocolo Devolvido", true, parametros);

			    	}
			    	else{
			    		// A reason that is too short opens a new dialog. The typed text comes back
			    		// through motivoDevolucao.
			    		devolveProtocolo();
			    	}

		
					}
		   }).setNegativeButton("Retornar",
					    new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int whichButton) {
					      // Cancelar.
					     }
					    });

		   
		   alert.show();

	} 
	
	
	/**
	 * Confirms, then stamps PROT_INICIOU and sets INFO_TRANSMITIU to N. On the next load montaTela
	 * works out stage 2 from that column.
	 */
	public void iniciaProtocolo() {
		
    	// cria a instancia do builder para a dialog    	
       LayoutInflater factory = LayoutInflater.from(this);
       final View textEntryView = factory.inflate(R.layout.dialog_simples, null);
		// The text field is hidden, so this dialog only confirms the step.
		String message = "Confirma informar inicio da solução descrita no protocolo?";
   		EditText editText1 = (EditText) textEntryView.findViewById(R.id.editText1);
		editText1.setVisibility(View.GONE);

		   AlertDialog.Builder alert = new AlertDialog.Builder(this);

		   alert.setIcon(R.drawable.iniciar).setTitle("Iniciar Protocolo")
		    .setView(textEntryView)
		   .setCancelable(false)
		   .setMessage(message)
		    .setPositiveButton("Confirmar",
		     new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		    			Bundle parametros = new Bundle();
		    			parametros.putString("TelaAnterior", "ListaProtocolos");
		    			parametros.putInt("prot_id", prot_id);
		    			parametros.putInt("emp_id", emp_id);
		    			parametros.putInt("eta_id", eta_id);
		    			protocolo_historico = new Protocolo_historico(getContador("PROTOCOLO_HISTORICO"),emp_id, prot_id, eta_id, "Técnico Iniciou Solução Protocolo", Rotinas.getCurrentDateTime(), "N", 0, 0.00, 0.00, prot_tecnico);
		    			historicoDAO.salvar(protocolo_historico);

		    			SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico", MODE_PRIVATE, null);
		    			// Same pattern as the assume step: the database is opened, one UPDATE on
		    			// the stage row runs, and the database is closed.
		    			banco.execSQL("UPDATE PROTOCOLO_ETAPAS SET PROT_INICIOU = '"+Rotinas.getCurrentDateTime()+"', INFO_TRANSMITIU = 'N' WHERE EMP_ID = "+emp_id+" AND PROT_ID = "+prot_id+" AND ETA_ID = "+eta_id);
		    			banco.close();
		    			// Reloading with the ids lets the next load show finish and, when allowed,
		    			// add items.
		    			Rotinas.chamatela(ResumoProtocolo.class, ResumoProtocolo.this, "Protocolo Iniciado", true, parametros);
					}
		   }).setNegativeButton("Retornar",
					    new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int whichButton) {
					      // Cancelar.
					     }
					    });

		   
		   alert.show();
		   	
	} 
	
	
	/**
	 * Builds the closing dialog with a text of what was done, up to 300 characters. When the stage
	 * row has a nonzero item value, it also requires a payment condition. On confirm it logs the
	 * closing, stores time, text and condition on the stage row, and sets REALIZADO to S.
	 */
	public void finalizaProtocolo() {
		
    	// cria a instancia do builder para a dialog    	
       LayoutInflater factory = LayoutInflater.from(this);
       // The layout dialog_encerraprotocolo must hold editText1, infovalores, spinner1 and
       // textView1.
       final View textEntryView = factory.inflate(R.layout.dialog_encerraprotocolo, null);

   		EditText editText1 = (EditText) textEntryView.findViewById(R.id.editText1);
   		final TextView infovalores = (TextView) textEntryView.findViewById(R.id.infovalores);
   		final Spinner spinner1 = (Spinner) textEntryView.findViewById(R.id.spinner1);
   		TextView textView1 = (TextView) textEntryView.findViewById(R.id.textView1);
   		// Prefilled from oquefoifeito, so the text survives a reopen after a failed check.
   		editText1.setText(oquefoifeito);
   		editText1.setVisibility(View.VISIBLE);
   		editText1.setHint("Informar o que foi realizado");
		InputFilter[] fArray = new InputFilter[1];
	    fArray[0] = new InputFilter.LengthFilter(300);
	    editText1.setFilters(fArray);

	    // The value starts at 0, so when no stage row exists the payment fields are hidden.
	    Double valorlancado = 0.00;
	    
		Protocolo_etapasDAO etapasDAO = Protocolo_etapasDAO.getInstance(getBaseContext());
		List<Protocolo_etapas> etapasNaBase = etapasDAO.recuperarTodos("EMP_ID = " + emp_id + " AND PROT_ID = " + prot_id + " AND ETA_ID = " + eta_id,"");
		if(etapasNaBase.size()>0){
		Protocolo_etapas etapas = etapasNaBase.get(0);
		valorlancado = etapas.getProt_valoritens();
		}
		// Sem valor lançado não há condição de pagamento a informar
		if(valorlancado==0){
			textView1.setVisibility(View.GONE);
			spinner1.setVisibility(View.GONE);
			infovalores.setVisibility(View.GONE);
		}
		
		// Replaces the shared itens list and adapter each time the dialog opens. It loads only
		// active conditions, ordered by description.
		itens = new ArrayList<ItemListView>();
		Cond_pgtoDAO cond_pgtoDAO = Cond_pgtoDAO.getInstance(getBaseContext());
		List<Cond_pgto> condNaBase = cond_pgtoDAO.recuperarTodos("CP_ATIVO = 'S'", "CP_DESCRICAO");
		int contador = condNaBase.size();
		// The placeholder has index 0, and the check on Confirmar rejects index 0 or less. Real
		// entries carry CP_SEQU, so they must be positive to be accepted.
		itens.add(new ItemListView("Selecione a Condição de Pagamento",0,0)); 
		for(int i=0; contador>i;i++){
			Cond_pgto condRecuperado = condNaBase.get(i);
			itens.add(new ItemListView(condRecuperado.getCp_descricao(),R.drawable.cash, condRecuperado.getCp_sequ())); 
		}
		adapterListView = new AdapterListView(this, itens);
		spinner1.setAdapter(adapterListView);
		
		// The item value appears even when the row is hidden, through the same formatter montaTela
		// uses.
		infovalores.setText("Valor dos itens: R$ "+Rotinas.formataValor(valorlancado));
   		String message = "Confirma encerramento do protocolo?";

		   AlertDialog.Builder alert = new AlertDialog.Builder(this);

		   alert.setIcon(R.drawable.parar).setTitle("Encerramento do Protocolo")
		    .setView(textEntryView)
		   .setCancelable(false)
		   .setMessage(message)
		    .setPositiveButton("Confirmar",
		     new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		    	  // The text is upper-cased with the default locale and cleaned by
		    	  // Rotinas.tiraEnter. The length test that follows accepts 10 characters or more.
		    	  oquefoifeito = Rotinas.tiraEnter(editText1.getText().toString().trim().toUpperCase(Locale.getDefault()));
		    		Boolean deuproblema = false;
		    		
			    	if(oquefoifeito.length()<10){
			    		Rotinas.exibemensagem("Necessário informar o que foi realizado.(Mínimo 20 caractéres)", getApplicationContext());
			    		deuproblema = true;
			    	}
			    	String condpgto = "";
			    	// The condition check runs only while the spinner is visible. With no item
			    	// value, condpgto stays empty and is stored empty.
			    	if((!deuproblema)&&(spinner1.getVisibility()==View.VISIBLE)){
			    	//Recuperando a descrição da condição de pagamento
			    		ItemListView itemretorno = (ItemListView) spinner1.getSelectedItem();
			    		if(itemretorno.getIndice()<=0){
			    			Rotinas.exibemensagem("Necessário informar condição de pagamento.", getApplicationContext());
				    		deuproblema = true;
			    		}else{
			    			Cond_pgtoDAO cond_pgtoDAO = Cond_pgtoDAO.getInstance(getBaseContext());
			    			// The description is read again by CP_SEQU, so a condition that no
			    			// longer exists is reported as not found.
			    			List<Cond_pgto> condNaBase = cond_pgtoDAO.recuperarTodos("CP_SEQU = " + itemretorno.getIndice(), "CP_DESCRICAO");
			    			if(condNaBase.size()>0){
			    				Cond_pgto condRecuperado = condNaBase.get(0); 
			    				condpgto = condRecuperado.getCp_descricao();
			    			}else{
			    				deuproblema=true;
			    				Rotinas.exibemensagem("Condição de pagamento não encontrada.", getApplicationContext());
			    			}
			    		}
			    	}
			    	
			    	// All three checks must pass before any row is written, so a failed attempt
			    	// leaves history and stage untouched.
			    	if(!deuproblema){

		    			//Conclui a etapa no banco
		    			protocolo_historico = new Protocolo_historico(getContador("PROTOCOLO_HISTORICO"),emp_id, prot_id, eta_id, "Encerramento do Protocolo pelo Técnico", Rotinas.getCurrentDateTime(), "N", 0, 0.00, 0.00, prot_tecnico);
		    			historicoDAO.salvar(protocolo_historico);
		    			SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico", MODE_PRIVATE, null);
		    			// The free text goes in as bound arguments, so quotes in oquefoifeito or
		    			// condpgto cannot end the SQL string. The ids are joined in as integers.
		    			banco.execSQL("UPDATE PROTOCOLO_ETAPAS SET PROT_CONCLUIU = ?, INFO_TRANSMITIU = 'N',PROT_OQUEREALIZOU = ?, PROT_CONDPGTO = ? WHERE EMP_ID = "+emp_id+" AND PROT_ID = "+prot_id+" AND ETA_ID = "+eta_id,
		    					new Object[]{Rotinas.getCurrentDateTime(), oquefoifeito, condpgto});
		    			// Concluding sets REALIZADO to 'S', and returning a protocol sets it to
		    			// 'C' in devolveProtocolo.
		    			banco.execSQL("UPDATE PROTOCOLO SET REALIZADO = 'S' WHERE EMP_ID = "+emp_id+" AND PROT_ID = "+prot_id+" AND ETA_ID = "+eta_id);
		    			banco.close();
		    			// No bundle is passed here, unlike the calls that reload this screen.
		    			Rotinas.chamatela(ListaProtocolos.class, ResumoProtocolo.this, "Protocolo Encerrado", true, null);

		    		}
			    	else{
			    		// Any failed check opens a new dialog. The text comes back from
			    		// oquefoifeito, but the condition must be chosen again.
			    		finalizaProtocolo();
			    	}

					}
		   }).setNegativeButton("Retornar",
					    new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int whichButton) {
					      // Clearing the kept text means the next open of the dialog starts empty.
					      oquefoifeito="";
					     }
					    });

		   
		   alert.show();
	} 
	
	
	/**
	 * Opens a searchable list of products. Tapping a row opens informarQuantidadeValor for that
	 * product's code.
	 */
	public void adicionarItens() {
       
		LayoutInflater factory = LayoutInflater.from(this);
		// The same layout serves itensdoProtocolo. Here the search field is made visible.
		final View textEntryView = factory.inflate(R.layout.dialog_registraitem_1, null);
		
		final ListView listView1 = (ListView) textEntryView.findViewById(R.id.listView1);
		final TextView mensagem = (TextView) textEntryView.findViewById(R.id.mensagem);
		final EditText editPesquisa = (EditText) textEntryView.findViewById(R.id.edtPesquisa);

		editPesquisa.setVisibility(View.VISIBLE);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		 mensagem.setText("Protocolo: "+protocoloExtenso);

		// A lista de produtos é refeita a cada alteração no texto de pesquisa
		editPesquisa.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s,int start,int before,int count) {
		    	 ArrayList<ItemListView> itens = new ArrayList<ItemListView>();
		    	 
					ProdutosDAO produtosDAO = ProdutosDAO.getInstance(getBaseContext());
					List<Produtos> produtosNaBase;
						if(""+s == "") {
							produtosNaBase = produtosDAO.recuperarTodos("PRD_ATIVO = 0","PRD_DESCRICAO");
						}else{
							// Single quotes are doubled so they stay inside the SQL literal. For
							// example, D'AGUA becomes D''AGUA.
							produtosNaBase = produtosDAO.recuperarTodos("PRD_ATIVO = 0 AND PRD_DESCRICAO LIKE '%" + s.toString().replace("'", "''") +"%'", "PRD_DESCRICAO");
						}
					
					Integer contador = produtosNaBase.size();
					// When nothing matches, the adapter is not replaced, so the list keeps the
					// rows of the previous search.
					if(contador>0){
					// Preenchimento da lista de itens
					for(Integer i = 0; contador > i; i++){
					Produtos produtoRecuperado = produtosNaBase.get(i);
					int icone = R.drawable.produto;
					// Each row shows the description and sale price and keeps PRD_CODIGO as its
					// index, which the click handler reads back.
					itens.add(new ItemListView(produtoRecuperado.getPrd_descricao()+"\n"+"R$ "+Rotinas.formataValor(produtoRecuperado.getPrd_venda()),icone, produtoRecuperado.getPrd_codigo())); 
					} // fim do for

					AdapterListView adapterListView = new AdapterListView(getApplicationContext(), itens);
					listView1.setAdapter(adapterListView);      
					listView1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					listView1.setCacheColorHint(Color.TRANSPARENT);

					// A new click listener is attached with every rebuilt list. It reads from the
					// adapter built in that same pass.
					listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							ItemListView item = adapterListView.getItem(position);
							informarQuantidadeValor(item.getIndice());
					    }
					});
				} // TEM ITENS?
		    }
		    @Override
		    public void beforeTextChanged(CharSequence s,int start,int count,int after) {
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		
		     }
		   });

		// This runs after the watcher is attached, so the first listing goes through
		// onTextChanged.
		editPesquisa.setText("");
	   
		   // There is only a Retornar button. The flow moves on by tapping a product row.
		   alert.setIcon(R.drawable.add_icon).setTitle("Item usado no atendimento").setView(textEntryView)
		    .setCancelable(false)
		    .setNegativeButton("Retornar",
		      new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int whichButton) {
		        // cancelar, não faz nada
		       }
		      });

		    alert.show();

		
	}
		public void montaListaItens(){
			
		}
		
		
		/**
		 * Asks for quantity, unit value and item type for one product. It then saves a
		 * PROTOCOLO_ITEM row and recomputes the stage totals.
		 */
		public void informarQuantidadeValor(Integer codProduto) {

	       LayoutInflater factory = LayoutInflater.from(this);
	       final View textEntryView = factory.inflate(R.layout.dialog_registraitem_2, null);

	       final EditText edtQuantidade = (EditText) textEntryView.findViewById(R.id.edtQuantidade);	       
	       final EditText edtUnitario = (EditText) textEntryView.findViewById(R.id.edtUnitario);
	       
		   final RadioGroup radioGroup1 = (RadioGroup) textEntryView.findViewById(R.id.radioGroup1);
		   // The buttons are created in code and added to radioGroup1 with wrap-content sizing.
		   LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
		   RadioButton newRadioButton = new RadioButton(this);
		   newRadioButton.setText("Venda");
		   // Radio ids 0 to 3 are read back on Confirmar as types V, C, T and R. Renumbering them
		   // changes the stored type.
		   newRadioButton.setId(0);
		   // radioGroup1.check(0) below is what actually checks Venda.
		   newRadioButton.setSelected(true);
		   radioGroup1.addView(newRadioButton,layoutParams);

		   RadioButton newRadioButton1 = new RadioButton(this);
		   newRadioButton1.setText("Consignação");
		   newRadioButton1.setId(1);
		   radioGroup1.addView(newRadioButton1,layoutParams);

		   RadioButton newRadioButton2 = new RadioButton(this);
		   newRadioButton2.setText("Teste");
		   newRadioButton2.setId(2);
		   radioGroup1.addView(newRadioButton2,layoutParams);

		   RadioButton newRadioButton3 = new RadioButton(this);
		   newRadioButton3.setText("Retirado");
		   newRadioButton3.setId(3);
		   radioGroup1.addView(newRadioButton3,layoutParams);
		   
		   // Checking id 0 makes V the type whenever the user changes nothing.
		   radioGroup1.check(0);


		   
		   // The quantity starts at 1 and the unit value at the product's sale price, and both can
		   // be edited.
		   edtQuantidade.setText("1");
		   ProdutosDAO produtosDAO = ProdutosDAO.getInstance(getBaseContext());
		   List<Produtos> produtosNaBase = produtosDAO.recuperarTodos("PRD_CODIGO = " + codProduto+"","");
		   Integer contador = produtosNaBase.size();
		   // An unknown code shows a message and opens no dialog.
		   if(contador>0){
		   Produtos produtoRecuperado = produtosNaBase.get(0);
		
		   final String prd_descricao = produtoRecuperado.getPrd_descricao();
		   
		   // The sale price is written with Double's default string form, which the parse on
		   // confirm reads back.
		   edtUnitario.setText(""+produtoRecuperado.getPrd_venda());
		   String message = produtoRecuperado.getPrd_descricao();
		   AlertDialog.Builder alert = new AlertDialog.Builder(this);
		    alert.setIcon(R.drawable.add_icon).setTitle("Registro do Item").setView(textEntryView) 
		    .setCancelable(false)
		    .setMessage(message)
		    
		    .setPositiveButton("Confirmar",
		      new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int whichButton) {
                    Boolean deuproblema = false;
       		        Double valorinformado = 0.00;
       		        Double quantidadeinformada = 0.00;
       		        String valordigitado = ""+edtUnitario.getText();
       		        String quantidadedigitada = ""+edtQuantidade.getText();
       		        
       		     // deuproblema is always false at this point, so the value check always runs.
       		     if(!deuproblema){
     			    if(valordigitado.trim().equals("")){
 						deuproblema = true;
 						Rotinas.exibemensagem("Necessário informar Valor Unitário.", getApplicationContext());	
 					}else{
 						try{
 							// Double.parseDouble accepts a dot as the decimal separator. So
 							// "12.50" passes, while "12,50" throws NumberFormatException and is
 							// reported as invalid.
 							valorinformado = Double.parseDouble(valordigitado.trim());
 							if(valorinformado<=0){
 								Rotinas.exibemensagem("Valor unitário deve ser maior que zero.", getApplicationContext());
 								deuproblema = true;
 							}
 						}catch( NumberFormatException e ) {
 							e.printStackTrace();
 							deuproblema = true;

 							Rotinas.exibemensagem("Valor Inválido.\n"+e.getMessage(), getApplicationContext());
 						}
 					} 
       		     }
       		     
    		    	    // The quantity must be non-blank, numeric and greater than zero. For
    		    	    // example, "0.5" is accepted and "0" is rejected.
    		    	    if(!deuproblema && quantidadedigitada.trim().equals("")){
	   						deuproblema = true;
	   						Rotinas.exibemensagem("Quantidade digitada inválida.", getApplicationContext());	
    		    	}else{
    		    		try{
    		    			quantidadeinformada = Double.parseDouble(quantidadedigitada.trim());
        		    		if(quantidadeinformada <=0){
        		    			Rotinas.exibemensagem("Quantidade deve ser maior que zero.", getApplicationContext());	
        		    			deuproblema = true;
    		    			}
	   					}catch( NumberFormatException e ) {
	   						e.printStackTrace();
	   						deuproblema = true;

	   						Rotinas.exibemensagem("Quantidade Inválida.\n"+e.getMessage(), getApplicationContext());
	   					}
    		    	}
       		        		        
       		     if(!deuproblema){
       		    	// The type defaults to V. Checked radio ids 1, 2 and 3 change it to C, T or R.
       		    	String tipo = "V";
       		    	Protocolo_itensDAO protocolo_itensDAO = Protocolo_itensDAO.getInstance(getBaseContext());
       		    	if(radioGroup1.getCheckedRadioButtonId()==1){ tipo = "C"; }
       		    	if(radioGroup1.getCheckedRadioButtonId()==2){ tipo = "T"; }
       		    	if(radioGroup1.getCheckedRadioButtonId()==3){ tipo = "R"; }
       		    	// The item id comes from the PROTOCOLO_ITEM counter. Technician, stage and
       		    	// company are stamped so the item queries of this screen find the row.
       		    	Protocolo_itens protocolo_itens = new Protocolo_itens(getContador("PROTOCOLO_ITEM"),0,prot_id, eta_id, codProduto, quantidadeinformada, valorinformado, Rotinas.getCurrentDateTime(), prot_tecnico, "", "N", "N", tipo,prd_descricao,emp_id);
		    		protocolo_itensDAO.salvar(protocolo_itens);
		    		// Runs after the save, so the recomputed totals include the new item.
		    		atualizaValores(prot_id, emp_id, eta_id,prot_tecnico);
        			Bundle parametros = new Bundle();
        			parametros.putString("TelaAnterior", "ListaProtocolos");
        			parametros.putInt("prot_id", prot_id);
        			parametros.putInt("emp_id", emp_id);
        			parametros.putInt("eta_id", eta_id);
        			// The call names this same class with the three ids, so the next load can show
        			// the list button.
        			Rotinas.chamatela(ResumoProtocolo.class, ResumoProtocolo.this, "Item registrado com sucesso", true, parametros);
       		     }else{
       		    	 // On failure a new dialog opens with the defaults again, so the values typed
       		    	 // are not kept.
       		    	 informarQuantidadeValor(codProduto);
       		    	 Rotinas.exibemensagem("Necessário preencher todos os campos.", getApplicationContext());
       		     }
		       }
		      }).setNegativeButton("Retornar",
		        new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int whichButton) {
		          // cancelar, não faz nada
		         }
		        }).show();

		   

		   }else{
				Rotinas.exibemensagem("Produto não encontrado", getApplicationContext());
		   }

		}
		
	
	
	/**
	 * Lists this technician's items for the protocol in ID order. Cancelled rows get a grey icon,
	 * and each row's text ends with its item type.
	 */
	public void itensdoProtocolo() {
       
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_registraitem_1, null);
		
		final ListView listView1 = (ListView) textEntryView.findViewById(R.id.listView1);
		final TextView mensagem = (TextView) textEntryView.findViewById(R.id.mensagem);

		final AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// This local list shadows the itens field, so the payment spinner's data is not touched.
		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		Protocolo_itensDAO protocolo_itensDAO = Protocolo_itensDAO.getInstance(getBaseContext());
		List<Protocolo_itens> protocolo_itensNaBase = protocolo_itensDAO.recuperarTodos("PROT_ID = " + prot_id +" AND ETA_ID = " + eta_id + " AND TECNICO = " + prot_tecnico+" AND emp_id = "+emp_id, "ID");
		Integer contador = protocolo_itensNaBase.size();
		if(contador>0){
			Integer i = 0;
					for(i = 0; contador > i; i++){
		    			Protocolo_itens itemRecuperado = protocolo_itensNaBase.get(i);
		    			int icone = R.drawable.produto;
		    			// Cancelled rows stay in the list and are only told apart by their icon.
		    			if(itemRecuperado.getCancelado().equals("S")){
		    				icone =	R.drawable.produto_pb;
		    			}
		    			
		    			String texto = itemRecuperado.getIte_descricao()+"\n"+
	    				   "Quantidade: "+Rotinas.formataValor(itemRecuperado.getIte_quantidade())+
		    			   "\nR$ "+Rotinas.formataValor(itemRecuperado.getIte_unitario());
		    			// The type letters map back to the labels used when the item was
		    			// registered.
		    			if(itemRecuperado.getTipo().equals("C")){
		    				texto+="\nConsignado";
		    			}
		    			if(itemRecuperado.getTipo().equals("V")){
		    				texto+="\nVenda";
		    			}
		    			if(itemRecuperado.getTipo().equals("R")){
		    				texto+="\nRetirado";
		    			}
		    			if(itemRecuperado.getTipo().equals("T")){
		    				texto+="\nTeste";
		    			}

						// Each row's index is the item ID, which the long click passes to
						// cancelaItem.
						itens.add(new ItemListView(texto,icone, itemRecuperado.getId())); 

					}//finaliza for
				final AdapterListView adapterListView = new AdapterListView(this, itens);
				listView1.setAdapter(adapterListView);      
				listView1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView1.setCacheColorHint(Color.TRANSPARENT);

				listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						adapterListView.getItem(position);
					}
				});

				// Clique longo cancela o item
				listView1.setLongClickable(true);
				// The long click returns true, which consumes the event.
				listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				    @Override
				    public boolean onItemLongClick(AdapterView<?> av,
				        View v, int pos, long id) {

						ItemListView item = adapterListView.getItem(pos);
						cancelaItem(item.getIndice());
				        return true;
				    }
				});
				
		} //fim if
		
		// The header is set even when the list is empty, and the dialog still opens.
		mensagem.setText("Protocolo: "+protocoloExtenso);

		   alert.setIcon(R.drawable.add_icon).setTitle("Itens lançados no Protocolo").setView(textEntryView)
		    .setCancelable(false)
		    .setNegativeButton("Retornar",
		      new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int whichButton) {
		        // cancelar, não faz nada
		       }
		      });

		    alert.show();

	}
		
	/**
	 * Shows one item and asks to cancel it. Only rows where CANCELADO is still 'N' qualify, so an
	 * item already cancelled gets a message instead.
	 */
	public void cancelaItem(final Integer id) {
		
		Protocolo_itensDAO protocolo_itensDAO = Protocolo_itensDAO.getInstance(getBaseContext());
		// The ID alone picks the row. The protocol ids are not part of this query.
		List<Protocolo_itens> protocolo_itensNaBase = protocolo_itensDAO.recuperarTodos("ID = " + id + " AND CANCELADO = 'N'", "");
		Integer contador = protocolo_itensNaBase.size();
		if(contador>0){
			Protocolo_itens protocolo_item = protocolo_itensNaBase.get(0);
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.dialog_simples, null);
			EditText editText1 = (EditText) textEntryView.findViewById(R.id.editText1);
					editText1.setVisibility(View.GONE);
			String conteudomensagem = "";
            conteudomensagem +=protocolo_item.getIte_descricao()+"\n"; 
            conteudomensagem +="Quantidade: "+Rotinas.formataValor(protocolo_item.getIte_quantidade())+"\n"; 
            conteudomensagem +="Valor Unitário: "+Rotinas.formataValor(protocolo_item.getIte_unitario()); 

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			    alert.setIcon(R.drawable.ic_launcher).setTitle("Cancelar Item do Protocolo")
			    .setMessage(conteudomensagem)
				    .setView(textEntryView)
				   .setCancelable(false)
				    .setPositiveButton("Cancelar Item",new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int whichButton) {
							SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico", MODE_PRIVATE,null);
			    			// Marks the row cancelled and sets EXPORTADO back to N. The row stays
			    			// in the table.
			    			banco.execSQL("UPDATE PROTOCOLO_ITENS SET CANCELADO = 'S', EXPORTADO = 'N' WHERE ID = " + id);
			    			banco.close();
			    			// Totals are recomputed so the cancelled item drops out of both count
			    			// and value.
			    			atualizaValores(prot_id, emp_id, eta_id,prot_tecnico);

		        			Bundle parametros = new Bundle();
		        			parametros.putString("TelaAnterior", "ListaProtocolos");
		        			parametros.putInt("prot_id", prot_id);
		        			parametros.putInt("emp_id", emp_id);
		        			parametros.putInt("eta_id", eta_id);
		        			// The call names this same class with the three ids, so the next load
		        			// reflects the cancellation.
		        			Rotinas.chamatela(ResumoProtocolo.class, ResumoProtocolo.this, "Item cancelado com sucesso", true, parametros);
						
				      }
				      }).setNegativeButton("Retornar",
					    new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int whichButton) {
					      // Cancelar.
					     }
					    });
	
			    alert.show();
		}else{
			Rotinas.exibemensagem("Item já cancelado.", getApplicationContext());
		}
		
		
	}

	
	/**
	 * Recomputes the stage row's item count and value from every item row of this protocol, stage,
	 * technician and company. It also sets INFO_TRANSMITIU to N. The parameters shadow the fields
	 * with the same names.
	 */
	public void atualizaValores(Integer prot_id, Integer emp_id, Integer eta_id,Integer prot_tecnico){
		Double totalItens = 0.00;
		Integer nroItens = 0;
		Protocolo_itensDAO protocolo_itensDAO = Protocolo_itensDAO.getInstance(getBaseContext());
		List<Protocolo_itens> protocolo_itensNaBase = protocolo_itensDAO.recuperarTodos("PROT_ID = " + prot_id +" AND ETA_ID = " + eta_id + " AND TECNICO = " + prot_tecnico + " AND EMP_ID = "+emp_id, "ID");
		Integer contador = protocolo_itensNaBase.size();
		if(contador>0){
			Integer i;
					for(i = 0; contador > i; i++){
		    			Protocolo_itens itemRecuperado = protocolo_itensNaBase.get(i);
		    			// Somente itens ativos de venda ou teste entram no total
		    			if(itemRecuperado.getCancelado().equals("N")&&(itemRecuperado.getTipo().equals("V")||itemRecuperado.getTipo().equals("T"))){
		    				// Only V and T rows that are not cancelled add to the total. For
		    				// example, V 2 x 10.0, T 1 x 5.0, C 3 x 4.0 and a cancelled V 1 x
		    				// 100.0 give 25.0.
		    				totalItens+=(itemRecuperado.getIte_unitario()*itemRecuperado.getIte_quantidade());
		    			}
		    			// nroItens counts the rows not cancelled, consigned ones included
		    			if(itemRecuperado.getCancelado().equals("N")){
		    				// With the same rows, nroItens is 3: the V, T and C rows, but not the
		    				// cancelled one.
		    				nroItens++;
		    			}
					}//finaliza for
		} //fim if

    			SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico", MODE_PRIVATE, null);
    			// With no item rows, both values are written as 0. The WHERE also matches
    			// PROT_TECNICO, so only this technician's stage row changes.
    			banco.execSQL("UPDATE PROTOCOLO_ETAPAS SET PROT_NROITENS = " + nroItens + " , PROT_VALORITENS = " + totalItens+", INFO_TRANSMITIU = 'N' WHERE EMP_ID = " + emp_id + " AND PROT_ID = "+prot_id+" AND ETA_ID = "+eta_id+" AND PROT_TECNICO = "+prot_tecnico);
    			banco.close();
    			
	}
	
	/**
	 * Returns the next number for a named counter and saves it before returning. For example, a
	 * stored 41 yields 42, and 42 is saved. With no row, the result is 1.
	 */
	public Integer getContador(String nomecontador){
		Integer retorno =  1;
		// Pegando o contador
		ContadoresDAO contadoresDAO = ContadoresDAO.getInstance(getBaseContext());
		List<Contadores> contadoresNaBase = contadoresDAO.recuperarTodos("con_nome = '"+nomecontador+"'","");
		if(contadoresNaBase.size()>0){
			Contadores contador = contadoresNaBase.get(0);
			// Only the first matching counter row is read.
			retorno = contador.getCon_contador()+1;
		}
		// Registrando o contador
		Contadores contador = new Contadores(nomecontador, retorno);
	    // The save happens on every call, so each call uses up one number even if the caller's own
	    // save later fails.
	    contadoresDAO.salvar(contador);
	    
	    return retorno;
	    
	}

	/**
	 * Returns PAR_VALOR from the first parameter row with this name, or an empty string when there
	 * is none.
	 */
	public String recuperaparametro(String nomeparametro){
		String retorno = "";
		ParametrosespeciaisDAO parametrosespeciaisDAO = ParametrosespeciaisDAO.getInstance(getBaseContext());
		List<Parametrosespeciais> peNaBase = parametrosespeciaisDAO.recuperarTodos("PAR_CAMPO = '"+nomeparametro+"'","");
		if(peNaBase.size()>0){
			Parametrosespeciais pe = peNaBase.get(0);
			// The stored value is returned as it is, without trimming, so montaTela's test needs
			// exactly S.
			retorno = pe.getPar_valor();
		}

		return retorno;
	}	

	/**
	 * Shows a message with a single Confirma button. Only the value "finish" closes this activity;
	 * any other value just closes the dialog.
	 */
	public void mensagemConfirmacao (String titulo, String textomensagem,int icone,final String executar) {

		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_simples, null);
		final TextView mensagem = (TextView) textEntryView.findViewById(R.id.mensagem);

		mensagem.setText(textomensagem);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(icone).setTitle(titulo)
		.setView(textEntryView)
		.setCancelable(false)
		
		.setNeutralButton("Confirma",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			// equals is called on executar, so a null argument would throw here.
			if(executar.equals("finish")){
				ResumoProtocolo.this.finish();
			}
			return;
		}
		});
		
		alert.show();
		return;
		
	}
	
}
