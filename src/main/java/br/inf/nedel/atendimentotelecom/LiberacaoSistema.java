/*
 * Activation screen: it shows the device ID, works out an expected release code from that ID and a
 * numeric company ID, and compares it with the code the user typed. btnRegistrar drives the flow.
 * codLiberacao turns the ID's letters into digits through letrasemnumeros, sums a
 * position-weighted value for each digit and multiplies by the company number. A match stores
 * LIBERADO "S" with the company, code and device ID in shared preferences and opens the main menu.
 * A mismatch stores "N" and blanks those keys, and both Back and Sair end the application.
 */
package br.inf.nedel.atendimentotelecom;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Vector;

public class LiberacaoSistema extends Activity {

	EditText edtCodLiberacao,edtEmpresa;
	TextView textView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liberacao);
		edtEmpresa = (EditText)findViewById(R.id.edtEmpresa);
		edtCodLiberacao = (EditText)findViewById(R.id.edtCodLiberacao);
		textView2 = (TextView)findViewById(R.id.textView2);
		textView2.setText("ID do Aparelho: "+Rotinas.getIDAndroid(getApplicationContext()));
	}

	//============================================================================================= 
	//
	// ROTINAS DA APLICACAO
	//
	//=============================================================================================
	// letrasemnumeros
	//=============================================================================================
	public String letrasemnumeros(String palavra){
		
		// The two arrays are parallel: the letter at each index is replaced by the digit at the
		// same index.
		String[] letras = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","X","Y","Z","W"};
		String[] zenit = {  "9","8","7","6","5","4","3","2","1","2", "3","4","5","6","7","8","9","8","7","6","5","4","3","2","1","2"};
		
		// Upper-casing first lets lower-case letters match too, and digits pass through unchanged,
		// so for example "1a" becomes "19".
		String palavraCodificada = palavra.toUpperCase();
		for (int i = 0; i < letras.length; i++) {
			palavraCodificada = palavraCodificada.replace(letras[i], zenit[i]);
		}
		return palavraCodificada;
	}
	//=============================================================================================
	// FINALIZAR APLICACAO
	//=============================================================================================
	public void finalizarAplicacao(){
		Rotinas.encerraAplicacao(LiberacaoSistema.this);		
	}
	//=============================================================================================
	// BOTAO VOLTAR DO APLICATIVO
	//=============================================================================================
	@Override  
	public void onBackPressed() {
		// Back does not return to an earlier screen; it ends the application the same way Sair
		// does.
		finalizarAplicacao();
	}
	//=============================================================================================
	// BOTAO SAIR DA TELA
	//=============================================================================================
	public void btnSair(View v) {
		Rotinas.encerraAplicacao(LiberacaoSistema.this);		
	}
	//=============================================================================================
	// CALCULA CODIGO DE LIBERACAO
	//=============================================================================================
	public String codLiberacao(String nroSerie,String empresa){
		// Any character left that is neither a digit nor a listed letter, such as a hyphen,
		// reaches Integer.parseInt below and throws NumberFormatException.
		String s = letrasemnumeros(nroSerie);
		
		Integer tamanho = s.length();
		Integer soma = 0;
		
		for (Integer i = 0; i < tamanho; i++) {
			Integer valor = Integer.parseInt(s.substring(i,i+1));
			// Each digit adds its position plus 10 minus its value; for "19" that is 10-1=9, then
			// 11-9=2, so soma is 11, and company "3" gives "33".
			soma = soma + (i+10)-valor; 
		}
		// empresa must parse as an int or NumberFormatException is thrown, and the product is int
		// arithmetic, so it wraps on overflow.
		Integer codliberacao = soma * Integer.parseInt(empresa);
		
		return ""+codliberacao;
		
	}
	//============================================================================================= 
	//
	// CODIGOS DA APLICACAO
	//
	//=============================================================================================
	// CLICK DO BOTAO - REGISTRAR SISTEMA
	//=============================================================================================
	public void btnRegistrar(View v) {
		
		// An empty company ID stops here, before codLiberacao would try to parse "".
		if (edtEmpresa.getText().toString().equals("")) {
			Rotinas.exibemensagem("Necessário informar ID da empresa.", getApplicationContext());
		} else {
			// The codes are compared as text, so the typed code must match the decimal string
			// exactly, with no leading zeros or spaces.
			if (codLiberacao(Rotinas.getIDAndroid(getApplicationContext()),edtEmpresa.getText().toString()).equals(edtCodLiberacao.getText().toString())) {
				// liberar sistema
				// Gravar codigo de liberacao
				SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("LIBERADO", "S");
				editor.putString("IDEMPRESA", edtEmpresa.getText().toString());
				editor.putString("CODIGO_LIBERACAO", edtCodLiberacao.getText().toString());
				editor.putString("IDAPARELHO", Rotinas.getIDAndroid(getApplicationContext()));
				// commit writes synchronously, so the release flag is stored before the main menu
				// opens.
				editor.commit();
				// Chamando menu principal
				Rotinas.chamatela(MenuPrincipal.class, this, "", true, null);
			} else {
				// bloqueia sistema
				SharedPreferences settings = getSharedPreferences("PreferencesAtendimentoTelecom",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// A wrong code also revokes any earlier release by overwriting all four stored
				// keys.
				editor.putString("LIBERADO", "N");
				editor.putString("IDEMPRESA", "");
				editor.putString("CODIGO_LIBERACAO", "");
				editor.putString("IDAPARELHO", "");
				editor.commit();
				Rotinas.exibemensagem("Código de Liberação Inválido", getApplicationContext());
			}
			
		}
		
	}
	//=============================================================================================
	//
	// FUNCAO PARA RETORNAR O TEXTO SEPARADO CARACTERE A CARACTERE DENTRO DE UM VETOR
	// (elementos vazios viram "0")
	//
	//=============================================================================================
	//
	public static final String[] split(String texto) {
		
		// Verifica se o texto é vazio ou nulo
		String[] listaElementos = null;
		// Null or empty input returns null rather than an empty array.
		if ( texto != null ) {
			int tamanhoTexto = texto.length ();
			if ( tamanhoTexto != 0 ) {
				// Separa os elementos da linha
				Vector lista = new Vector ();
				int start = 0;
				int tamanhoSeparador = 0;
				for ( int i=0; i<tamanhoTexto; i++ ) {
					// Each pass stores the piece from start up to i, and blanks are stored as "0";
					// on the first pass both are 0, so tracing "ab" gives "0", then "a", then the
					// tail "b".
					if (texto.substring(start, i).trim().equals("")) {
						lista.addElement ( "0" );
	                } else {
	                	lista.addElement ( texto.substring ( start, i ).trim ( ) );	    
	                }
					
					// tamanhoSeparador is 0, so start simply moves to i and each later piece is
					// one character long.
					i += tamanhoSeparador;
					start = i ;	
				}
	
				// The tail after the loop supplies the last character, which also becomes "0" when
				// blank.
				if (texto.substring(start,tamanhoTexto).trim().equals("")) {
					lista.addElement ( "0" );
				} else {
					lista.addElement (texto.substring (start, tamanhoTexto ).trim ());
				}
				listaElementos = new String[lista.size()];
				lista.copyInto ( listaElementos );
			}
		}
		return listaElementos;
	}
	//=============================================================================================


}
