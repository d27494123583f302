/*
 * Lists the pending service protocols stored locally, with an optional filter by protocol type
 * kept in shared preferences. listarProtocolos reads that filter and loads protocols with
 * REALIZADO 'N'. Any protocol whose current stage already has a concluded stage record is hidden
 * and marked done. It then fills the list and wires taps to open ResumoProtocolo. filtrarProtocolo
 * builds a dialog of the distinct pending types, and confirming stores the choice under
 * FILTROPROTOCOLO and calls listarProtocolos again, which rebuilds the adapter and listeners each
 * time.
 */
package br.inf.nedel.atendimentotelecom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.nedel.atendimentotelecom.dados.Protocolo;
import br.inf.nedel.atendimentotelecom.dados.ProtocoloDAO;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_etapas;
import br.inf.nedel.atendimentotelecom.dados.Protocolo_etapasDAO;

import java.util.ArrayList;
import java.util.List;

public class ListaProtocolos extends Activity {
	
	private ListView listView;
	/**
	 * Spinner items for the filter dialog, rebuilt on every filtrarProtocolo call.
	 */
	private ArrayList<ItemListView> itensTipoProtocolo;
	Button btnAtualizarLista,btnFiltrar;
	TextView txtNumeroProtocolos,txtFiltro;

	/**
	 * Controls both the empty-list redirect and the long-click handler in listarProtocolos.
	 */
	Boolean podeeditar = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);
		listView = (ListView)findViewById(R.id.lista);
		btnAtualizarLista = (Button)findViewById(R.id.btnAtualizarLista);
		btnFiltrar = (Button)findViewById(R.id.btnFiltrar);
		txtNumeroProtocolos = (TextView)findViewById(R.id.txtNumeroProtocolos);
		txtNumeroProtocolos.setText("");
		txtFiltro = (TextView)findViewById(R.id.txtFiltro);
		txtFiltro.setText("");
		btnAtualizarLista.setText("Atualizar Lista");
		btnAtualizarLista.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	listarProtocolos();
            }
          });		
		btnFiltrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	filtrarProtocolo();
            }
          });		

		// Initial fill; the Atualizar Lista button repeats it to pick up database changes.
		listarProtocolos();
	}
	/**
	 * Back opens the main menu through Rotinas.chamatela instead of the default back behaviour.
	 */
	@Override  
	public void onBackPressed() {
		// Chama menu principal
		Rotinas.chamatela(MenuPrincipal.class, this, "", true, null);
	}
	
	public void listarProtocolos() {
		
		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();
		ProtocoloDAO protocoloDAO = ProtocoloDAO.getInstance(getBaseContext());
		String filtroextra = "";
		String textofiltroextra = "";
		
		// Devo buscar na base local somente protocolos NAO REALIZADOS
		SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom",MODE_PRIVATE);
		// The stored type description goes into the SQL with its single quotes doubled, so a type
		// named O'X is matched as 'O''X'.
		if (!settings.getString("FILTROPROTOCOLO","").equals("")) {
			textofiltroextra = settings.getString("FILTROPROTOCOLO","");
			filtroextra = " AND TP_DESCRICAO = '"+textofiltroextra.replace("'", "''")+"'";
		}
		
		// The where clause and the order field are passed to recuperarTodos as plain strings.
		List<Protocolo> protocoloNaBase = protocoloDAO.recuperarTodos("REALIZADO = 'N' "+filtroextra,"PROT_ID");
		
		Integer i = 0;
		Integer contador = protocoloNaBase.size();
		Integer contadorprotocolos = 0;
		// While podeeditar is false this branch runs even for an empty result, showing an empty
		// list titled "Listando 0 Protocolo". The redirect to the main menu happens only when
		// podeeditar is true and nothing is pending.
		if (contador != 0 || podeeditar == false) {
			while (contador > i) {
				// Devo recuperar protocolos que ainda estao pendentes
				Protocolo protocoloRecuperado = protocoloNaBase.get(i);
				
				// Companies 1 and 2 get their own logo; any other EMP_ID keeps the launcher icon.
				int icone = R.drawable.ic_launcher;
				if (protocoloRecuperado.getEmp_id() == 1) {
					icone = R.drawable.logo_1;
				}
				if (protocoloRecuperado.getEmp_id() == 2) {
					icone = R.drawable.logo_2;
				}
				
				String texto = "Cliente: "+protocoloRecuperado.getCli_razao();
				texto = texto+"\n"+protocoloRecuperado.getTp_descricao();
				texto = texto+"\nSolicitação: "+protocoloRecuperado.getProt_resumosolicitacao();
				texto = texto+"\nProtocolo: "+Rotinas.formataProtocolo(protocoloRecuperado.getProt_idextenso());
				texto = texto+"\nEndereço: "+protocoloRecuperado.getProt_endereco();
				texto = texto+"\nBairro: "+protocoloRecuperado.getProt_bairro();
				texto = texto+"\nCidade: "+protocoloRecuperado.getCid_nome()+"-"+protocoloRecuperado.getCid_uf();
				texto = texto+"\nData Abertura: "+Rotinas.formataData(protocoloRecuperado.getProt_data());
				texto = texto+"\nData Limite para encerramento: "+Rotinas.formataData(protocoloRecuperado.getProt_datalimite());

				Boolean exibir = true;
				
				//Verificar se ja existe Etapa pendente de enviar na base - nao mostrar
				Protocolo_etapasDAO etapasDAO = Protocolo_etapasDAO.getInstance(getBaseContext());
				// Looks for a stage record of the same company, protocol and stage whose
				// PROT_CONCLUIU is filled in, meaning the stage was already concluded here while
				// the protocol row still reads pending.
				List<Protocolo_etapas> etapasNaBase = etapasDAO.recuperarTodos("EMP_ID = "+protocoloRecuperado.getEmp_id()+" AND PROT_ID = "+protocoloRecuperado.getProt_id()+" AND ETA_ID = "+protocoloRecuperado.getEta_id()+" AND PROT_CONCLUIU <> ''", "");
				
				Log.d("PROT","Tamanho: "+etapasNaBase.size());
				if (etapasNaBase.size() > 0) {
					exibir = false;
				}
				
				if (exibir) {
					contadorprotocolos = contadorprotocolos + 1;
					// Adiciona item
					itens.add(new ItemListView(texto, icone,protocoloRecuperado.getProt_id(),protocoloRecuperado.getEmp_id(),protocoloRecuperado.getEta_id()));					
				} else {
					// Marcar o protocolo como REALIZADO
					SQLiteDatabase banco = openOrCreateDatabase("Atendimentotecnico",MODE_PRIVATE,null);	
					// Setting REALIZADO to 'S' keeps the protocol out of later queries; the update
					// goes straight to the Atendimentotecnico database with the numeric ids
					// concatenated into the SQL.
					banco.execSQL("UPDATE PROTOCOLO SET REALIZADO = 'S' WHERE EMP_ID = "+protocoloRecuperado.getEmp_id()+" AND PROT_ID = "+protocoloRecuperado.getProt_id()+" AND ETA_ID = "+protocoloRecuperado.getEta_id());															
					banco.close();
				}
				
				// Avanco o contador
				i = i + 1;
			}
		} else {
			// Nada a listar: volta ao menu principal
			Rotinas.chamatela(MenuPrincipal.class, this, "", true, null);
			return;
		}
		String texto = "";
		// Zero and one both use the singular word.
		if (contadorprotocolos > 1) {
			texto = "Listando "+contadorprotocolos+" Protocolos";
		} else {
			texto = "Listando "+contadorprotocolos+" Protocolo";
		}
		
		txtFiltro.setText("");
		if (!textofiltroextra.equals("")) {
			txtFiltro.setText("Filtro: "+textofiltroextra);
		}
		txtNumeroProtocolos.setText(texto);
		
		// A new adapter and new listeners are set on every call, replacing those from the previous
		// fill.
		final AdapterListView adapterListView = new AdapterListView(this, itens);
        listView.setAdapter(adapterListView);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setCacheColorHint(Color.TRANSPARENT);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
        		ItemListView item = adapterListView.getItem(position);
        		
        		// o Protocolo deve estar na base
        		ProtocoloDAO protocoloDAO = ProtocoloDAO.getInstance(getBaseContext());
				// Re-checks by PROT_ID alone, so a protocol concluded since the list was drawn is
				// caught before its summary opens.
				List<Protocolo> protocoloNaBase = protocoloDAO.recuperarTodos("REALIZADO = 'N' AND PROT_ID = "+item.getProt_id(),"PROT_ID");
				
				if (protocoloNaBase.size() > 0) {
		        	Bundle parametros = new Bundle();
					parametros.putString("TelaAnterior", "ListaProtocolos");
					parametros.putInt("prot_id", item.getProt_id());
					parametros.putInt("emp_id", item.getEmp_id());
					parametros.putInt("eta_id", item.getEta_id());
					// ResumoProtocolo receives the three ids taken from the tapped item, plus the
					// name of this screen.
					Rotinas.chamatela(ResumoProtocolo.class, ListaProtocolos.this, "", true, parametros);					
				} else {
					Rotinas.exibemensagem("Protocolo já encerrado", getApplicationContext());
					// Reopening this screen redraws the list without the concluded protocol.
					Rotinas.chamatela(ListaProtocolos.class, ListaProtocolos.this, "", true, null);					
				}
        	}        	
        });  
        
        if (podeeditar) {
        	listView.setLongClickable(true);
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
    		    @Override
    		    public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
   		            // Returning true consumes the long press, so the item click listener does not
   		            // also fire.
   		            adapterListView.getItem(pos);
   		            return true;
    		    }
    		});
        }
        
	}

	public void filtrarProtocolo() {
		
        LayoutInflater factory = LayoutInflater.from(ListaProtocolos.this);
        final View textEntryView = factory.inflate(R.layout.dialog_filtraprotocolos, null);
		final Spinner spinner1 = (Spinner) textEntryView.findViewById(R.id.spinner1); 
        String message = "";
        
        itensTipoProtocolo = new ArrayList<ItemListView>();
        itensTipoProtocolo.add(new ItemListView("Todos",0,0));
        
		ProtocoloDAO protocoloDAO = ProtocoloDAO.getInstance(getBaseContext());
        List<Protocolo> protocoloNaBase = protocoloDAO.recuperarTodos("REALIZADO = 'N'","TP_DESCRICAO");
        Integer contador = protocoloNaBase.size();
		Integer i = 0;
		String ultimo_tp_descricao = "";
		while (contador > i) {
			// Monta a lista de tipos distintos dos protocolos pendentes
			Protocolo protocoloRecuperado = protocoloNaBase.get(i);
			i = i + 1;
			if (!protocoloRecuperado.getTp_descricao().equals(ultimo_tp_descricao)) {
				ultimo_tp_descricao = protocoloRecuperado.getTp_descricao();
				itensTipoProtocolo.add(new ItemListView(ultimo_tp_descricao,0,i));
			}
		}

		
        final AdapterListView adapterListView = new AdapterListView(this, itensTipoProtocolo);
        spinner1.setAdapter(adapterListView);

        AlertDialog.Builder alert = new AlertDialog.Builder(ListaProtocolos.this);
		// setCancelable(false) means the dialog closes only through one of its two buttons.
		alert.setIcon(R.drawable.find).setTitle("Filtrar Protocolos").setView(textEntryView)
		.setCancelable(false)
        .setMessage(message)
				.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						ItemListView itemretorno = (ItemListView)spinner1.getSelectedItem();
						// This writes to the file named by Rotinas.getPrefsName(), while
						// listarProtocolos reads PreferencesAtendimentoTelecom; the filter takes
						// effect only when both name the same file.
						SharedPreferences settings = getSharedPreferences(Rotinas.getPrefsName(),MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						if (itemretorno.getIndice() > 0) {
							editor.putString("FILTROPROTOCOLO", itemretorno.getTexto());
						} else {
							editor.putString("FILTROPROTOCOLO", "");
						}
						// Committed before listarProtocolos runs, so the new filter is read there.
						editor.commit();		
							
						// Exibir lista novamente
						listarProtocolos();
						
					} // Fim do click no botao
				}).setNegativeButton("Retornar",
				new DialogInterface.OnClickListener() {
					// Retornar closes the dialog and leaves the stored filter and the list
					// unchanged.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});// Fim do click do alerta	
		alert.show();
				
	}
	
}
