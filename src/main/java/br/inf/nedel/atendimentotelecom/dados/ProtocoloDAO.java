/*
 * Stores protocol records in a local SQLite table and reads them back as Protocolo objects. One
 * shared instance holds a single writable database handle, opened when the instance is built.
 * salvar, editar and deletar find a row by four key columns: emp_id, prot_id, eta_id and
 * prot_resumosolicitacao. recuperarTodos and recuperarMaximo run SELECT * queries, and
 * construirProtocoloPorCursor turns the resulting cursor into a list. All writes take their values
 * from gerarContentValuesProtocolo. The create and drop scripts are public strings and are not run
 * by any method here.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Built only through getInstance. Because the private constructor opens the database, every method
 * below assumes dataBase is open.
 */
public class ProtocoloDAO {

	public static final String NOME_TABELA = "Protocolo";
	/**
	 * IF EXISTS lets the drop run without an error when the table has never been created.
	 */
	public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS " + NOME_TABELA;
	/**
	 * Each COLUNA_ constant is the column name used by the create script, the cursor reader and
	 * the ContentValues mapper. Changing the string here renames the column in all three places at
	 * once.
	 */
	public static final String COLUNA_EMP_ID = "emp_id";
	public static final String COLUNA_PROT_ID = "prot_id";
	public static final String COLUNA_ETA_ID = "eta_id";
	public static final String COLUNA_REALIZADO = "realizado";
	public static final String COLUNA_PROT_TECNICO = "prot_tecnico";
	public static final String COLUNA_ETA_DATAHORA = "eta_datahora";
	public static final String COLUNA_PROT_USUARIOABERTURA = "prot_usuarioabertura";
	public static final String COLUNA_PROT_LOGIN = "prot_login";
	public static final String COLUNA_PROT_CODCLIENTE = "prot_codcliente";
	public static final String COLUNA_PROT_SOLICITANTE = "prot_solicitante";
	public static final String COLUNA_PROT_RESUMOSOLICITACAO = "prot_resumosolicitacao";
	public static final String COLUNA_PROT_IDEXTENSO = "prot_idextenso";
	public static final String COLUNA_PROT_DATALIMITE = "prot_datalimite";
	public static final String COLUNA_PROT_DATA = "prot_data";
	public static final String COLUNA_PROT_ENDERECO = "prot_endereco";
	public static final String COLUNA_PROT_BAIRRO = "prot_bairro";
	public static final String COLUNA_CID_NOME = "cid_nome";
	public static final String COLUNA_CID_UF = "cid_uf";
	public static final String COLUNA_PROT_PLANOATUAL = "prot_planoatual";
	public static final String COLUNA_PROT_MAC = "prot_mac";
	public static final String COLUNA_PROT_SENHAAUTENTICACAO = "prot_senhaautenticacao";
	public static final String COLUNA_PROT_SENHAWPA = "prot_senhawpa";
	public static final String COLUNA_PROT_IPFIXO = "prot_ipfixo";
	public static final String COLUNA_ETA_DESCRICAOCADASTRO = "eta_descricaocadastro";
	public static final String COLUNA_ETA_EXIGEDESCRICAO = "eta_exigedescricao";
	public static final String COLUNA_SEQUENCIALALTERACAO = "sequencialalteracao";
	public static final String COLUNA_PROT_PEGOU = "prot_pegou";
	public static final String COLUNA_CLI_RAZAO = "cli_razao";
	public static final String COLUNA_TP_DESCRICAO = "tp_descricao";
	public static final String COLUNA_PROT_TELEFONE = "prot_telefone";
	public static final String COLUNA_PROT_CELULAR = "prot_celular";
	public static final String COLUNA_TEL_LINHA = "tel_linha";
	public static final String COLUNA_TEL_USUARIO = "tel_usuario";
	public static final String COLUNA_TEL_SERVIDOR = "tel_servidor";
	public static final String COLUNA_TEL_SENHA = "tel_senha";
	public static final String COLUNA_PROT_TECNICOAUXILIAR = "prot_tecnicoauxiliar";

	/**
	 * Column names in the same order as SCRIPT_CRIACAO_TABELA, joined by commas. A column added to
	 * one of these lists also has to be added to the other, to the cursor reader and to
	 * gerarContentValuesProtocolo.
	 */
	public static final String CAMPOS_TABELA = " " +
						COLUNA_EMP_ID + " ,  " + 
        				COLUNA_PROT_ID + " ,  " + 
        				COLUNA_ETA_ID + " ,  " + 
        				COLUNA_REALIZADO + " ,  " + 
        				COLUNA_PROT_TECNICO + " ,  " + 
        				COLUNA_ETA_DATAHORA + " ,  " + 
        				COLUNA_PROT_USUARIOABERTURA + " ,  " + 
        				COLUNA_PROT_LOGIN + " ,  " + 
        				COLUNA_PROT_CODCLIENTE + " ,  " + 
        				COLUNA_PROT_SOLICITANTE + " ,  " + 
        				COLUNA_PROT_RESUMOSOLICITACAO + " ,  " + 
        				COLUNA_PROT_IDEXTENSO + " ,  " + 
        				COLUNA_PROT_DATALIMITE + " ,  " + 
        				COLUNA_PROT_DATA + " ,  " + 
        				COLUNA_PROT_ENDERECO + " ,  " + 
        				COLUNA_PROT_BAIRRO + " ,  " + 
        				COLUNA_CID_NOME + " ,  " + 
        				COLUNA_CID_UF + " ,  " + 
        				COLUNA_PROT_PLANOATUAL + " ,  " + 
        				COLUNA_PROT_MAC + " ,  " + 
        				COLUNA_PROT_SENHAAUTENTICACAO + " ,  " + 
        				COLUNA_PROT_SENHAWPA + " ,  " + 
        				COLUNA_PROT_IPFIXO + " ,  " + 
        				COLUNA_ETA_DESCRICAOCADASTRO + " ,  " + 
        				COLUNA_ETA_EXIGEDESCRICAO + " ,  " + 
        				COLUNA_SEQUENCIALALTERACAO + " ,  " + 
        				COLUNA_PROT_PEGOU + " ,  " + 
        				COLUNA_CLI_RAZAO + " ,  " + 
        				COLUNA_TP_DESCRICAO + " ,  " + 
        				COLUNA_PROT_TELEFONE + " ,  " + 
        				COLUNA_PROT_CELULAR + " ,  " + 
        				COLUNA_TEL_LINHA + " ,  " + 
        				COLUNA_TEL_USUARIO + " ,  " + 
        				COLUNA_TEL_SERVIDOR + " ,  " + 
        				COLUNA_TEL_SENHA + " ,  " + 
        				COLUNA_PROT_TECNICOAUXILIAR;

	/**
	 * Declares 36 columns with a composite primary key on emp_id, prot_id, eta_id and the summary
	 * text. The same protocol at the same eta_id can therefore hold several rows that differ only
	 * in prot_resumosolicitacao. Ids, the technician, the client code and sequencialalteracao are
	 * INTEGER; all other columns, dates included, are TEXT.
	 */
	public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE " + NOME_TABELA + "(" + 
						COLUNA_EMP_ID + " INTEGER,  " + 
        				COLUNA_PROT_ID + " INTEGER,  " + 
        				COLUNA_ETA_ID + " INTEGER,  " + 
        				COLUNA_REALIZADO + " TEXT,  " + 
        				COLUNA_PROT_TECNICO + " INTEGER,  " + 
        				COLUNA_ETA_DATAHORA + " TEXT,  " + 
        				COLUNA_PROT_USUARIOABERTURA + " TEXT,  " + 
        				COLUNA_PROT_LOGIN + " TEXT,  " + 
        				COLUNA_PROT_CODCLIENTE + " INTEGER,  " + 
        				COLUNA_PROT_SOLICITANTE + " TEXT,  " + 
        				COLUNA_PROT_RESUMOSOLICITACAO + " TEXT,  " + 
        				COLUNA_PROT_IDEXTENSO + " TEXT,  " + 
        				COLUNA_PROT_DATALIMITE + " TEXT,  " + 
        				COLUNA_PROT_DATA + " TEXT,  " + 
        				COLUNA_PROT_ENDERECO + " TEXT,  " + 
        				COLUNA_PROT_BAIRRO + " TEXT,  " + 
        				COLUNA_CID_NOME + " TEXT,  " + 
        				COLUNA_CID_UF + " TEXT,  " + 
        				COLUNA_PROT_PLANOATUAL + " TEXT,  " + 
        				COLUNA_PROT_MAC + " TEXT,  " + 
        				COLUNA_PROT_SENHAAUTENTICACAO + " TEXT,  " + 
        				COLUNA_PROT_SENHAWPA + " TEXT,  " + 
        				COLUNA_PROT_IPFIXO + " TEXT,  " + 
        				COLUNA_ETA_DESCRICAOCADASTRO + " TEXT,  " + 
        				COLUNA_ETA_EXIGEDESCRICAO + " TEXT,  " + 
        				COLUNA_SEQUENCIALALTERACAO + " INTEGER,  " + 
        				COLUNA_PROT_PEGOU + " TEXT,  " + 
        				COLUNA_CLI_RAZAO + " TEXT,  " + 
        				COLUNA_TP_DESCRICAO + " TEXT,  " + 
        				COLUNA_PROT_TELEFONE + " TEXT,  " + 
        				COLUNA_PROT_CELULAR + " TEXT,  " + 
        				COLUNA_TEL_LINHA + " TEXT,  " + 
        				COLUNA_TEL_USUARIO+ " TEXT,  " + 
        				COLUNA_TEL_SERVIDOR + " TEXT,  " + 
        				COLUNA_TEL_SENHA + " TEXT,  " + 
        				COLUNA_PROT_TECNICOAUXILIAR + " TEXT,  " + 
        				"PRIMARY KEY( " + 
					        COLUNA_EMP_ID	+ " , " + 
					        COLUNA_PROT_ID	+ " , " + 
					        COLUNA_ETA_ID	+ " , " + 
					        COLUNA_PROT_RESUMOSOLICITACAO +
                        " ))";

	/**
	 * Opened once in the constructor and shared by every caller of the singleton. After
	 * fecharConexao closes it, getInstance builds a new instance on an open handle.
	 */
	private SQLiteDatabase dataBase = null; 
	
	private static ProtocoloDAO instance;	
	
	private ProtocoloDAO(Context context){
		// The handle is taken once and kept for the life of this instance; no method here reopens
		// it.
		PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
		dataBase = persistenceHelper.getWritableDatabase();
	}
	
	/**
	 * The context is used only when a new instance has to be built. While the cached handle is
	 * open, the context passed on later calls is ignored.
	 */
	public static ProtocoloDAO getInstance(Context context){
		if (instance == null || !instance.dataBase.isOpen()) {
			instance = new ProtocoloDAO(context);
		}
		return instance;
	}
	
	/**
	 * Upserts one protocol. It first tries an UPDATE of the row with the same four-part key, and
	 * INSERTs the same values only when no row changed. For example, saving emp 1, prot 20, eta 3
	 * with summary "X" twice leaves one row: the first call inserts it and the second updates it.
	 */
	public void salvar(Protocolo Protocolo)
	{
		ContentValues valores = gerarContentValuesProtocolo(Protocolo);
		
		// Same order as the placeholders in the WHERE clause below. A null summary is compared as
		// '', as the clause reads a summary stored as NULL, so saving it again updates that row.
		String[] valoresParaSubstituir = {
                String.valueOf(Protocolo.getEmp_id()), 
                String.valueOf(Protocolo.getProt_id()), 
                String.valueOf(Protocolo.getEta_id()), 
                Protocolo.getProt_resumosolicitacao() == null ? "" : Protocolo.getProt_resumosolicitacao()
                };
		
		// update returns the number of rows changed, so 0 means no row with this key exists yet.
		// The values also rewrite the key columns. An object whose summary is "" matches a stored
		// NULL here and then stores "" in its place.
		if ( dataBase.update(NOME_TABELA, valores, 
		         COLUNA_EMP_ID	+ " = ? " +" AND "+ 
		         COLUNA_PROT_ID	+ " = ? " +" AND "+ 
		         COLUNA_ETA_ID	+ " = ? " +" AND "+ 
		         "IFNULL(" + COLUNA_PROT_RESUMOSOLICITACAO + ", '') = ? ", valoresParaSubstituir) <= 0) {
					dataBase.insert(NOME_TABELA, null, valores);
        }	
	}
	
	/**
	 * Builds SELECT * with an optional WHERE and an optional ORDER BY, both taken from raw SQL
	 * fragments. Neither argument may be null, because trim is called on both; a blank value
	 * leaves that clause out. For example, filtro "emp_id = 1" with ordenacao "prot_id DESC" gives
	 * SELECT * FROM Protocolo WHERE emp_id = 1 ORDER BY prot_id DESC, and two empty strings return
	 * every row in the order SQLite yields.
	 */
	public List<Protocolo> recuperarTodos( String filtro, String ordenacao)
	{
		String RecuperarTodosQuery = "SELECT * FROM " + NOME_TABELA;
		
		if(!filtro.trim().equals(""))
		{
			RecuperarTodosQuery += " WHERE " + filtro;	
		}
		
		if(!ordenacao.trim().equals(""))
		{
			RecuperarTodosQuery += " ORDER BY " + ordenacao;
		}
		
		// No selection arguments are bound, so any values the filter needs must already be written
		// into filtro, with text values quoted in SQL form.
		Cursor cursor = dataBase.rawQuery(RecuperarTodosQuery, null);
		
		List<Protocolo> Protocolo = construirProtocoloPorCursor( cursor );
		
		return Protocolo;
	}
	
	/**
	 * Returns a list of at most one protocol: the row with the highest sequencialalteracao, or an
	 * empty list when the table has no rows. It reads through the same cursor builder as
	 * recuperarTodos.
	 */
	public List<Protocolo> recuperarMaximo()
	{
		String RecuperarTodosQuery = "SELECT * FROM " + NOME_TABELA + " ORDER BY "+COLUNA_SEQUENCIALALTERACAO+" DESC LIMIT 1";
	
		Cursor cursor = dataBase.rawQuery(RecuperarTodosQuery, null);
		
		List<Protocolo> Protocolo = construirProtocoloPorCursor( cursor );
		
		return Protocolo;
	}

	/**
	 * Unlike recuperarTodos, this method appends the clause as given after a single space, so the
	 * clause must carry its own WHERE keyword. For example, clausula "WHERE emp_id = 1" runs
	 * DELETE FROM Protocolo WHERE emp_id = 1, while a blank clausula deletes every row. clausula
	 * must not be null, because trim is called on it.
	 */
	public void deletarTodos( String clausula )
	{
		String DeletarTodosQuery = "DELETE FROM " + NOME_TABELA;
		
		if(!clausula.trim().equals(""))
		{
			DeletarTodosQuery +=  " " + clausula;
		}
		
		dataBase.execSQL(DeletarTodosQuery);	
	}

	/**
	 * Deletes the rows that match the four-part key of aviso; none of its other fields are read.
	 * The stored summary goes through IFNULL, so a null or empty summary on aviso matches both a
	 * stored NULL and a stored empty string.
	 */
	public void deletar(Protocolo aviso)
	{

		String[] valoresParaSubstituir = {
                String.valueOf(aviso.getEmp_id()),
                String.valueOf(aviso.getProt_id()),
                String.valueOf(aviso.getEta_id()),
                aviso.getProt_resumosolicitacao() == null ? "" : aviso.getProt_resumosolicitacao()
                };
	    
		dataBase.delete(NOME_TABELA, 
				COLUNA_EMP_ID	+ " = ? " +" AND "+ 
		         COLUNA_PROT_ID	+ " = ? " +" AND "+ 
		         COLUNA_ETA_ID	+ " = ? " +" AND "+ 
		         "IFNULL(" + COLUNA_PROT_RESUMOSOLICITACAO + ", '') = ? ", valoresParaSubstituir);			
	}

	/**
	 * Overwrites the row with the same four-part key with every value from aviso, key columns
	 * included. Unlike salvar, it never inserts: when no row matches, the update changes nothing
	 * and the method returns without any sign of it.
	 */
	public void editar(Protocolo aviso)
	{
		ContentValues valores = gerarContentValuesProtocolo(aviso);
		
		String[] valoresParaSubstituir = {
                String.valueOf(aviso.getEmp_id()),
                String.valueOf(aviso.getProt_id()),
                String.valueOf(aviso.getEta_id()),
                aviso.getProt_resumosolicitacao() == null ? "" : aviso.getProt_resumosolicitacao()
                };
		
		dataBase.update(NOME_TABELA, valores, 
	         COLUNA_EMP_ID	+ " = ? " +" AND "+ 
	         COLUNA_PROT_ID	+ " = ? " +" AND "+ 
	         COLUNA_ETA_ID	+ " = ? " +" AND "+ 
	         "IFNULL(" + COLUNA_PROT_RESUMOSOLICITACAO + ", '') = ? ", valoresParaSubstituir);		
	}
		
	/**
	 * The null and isOpen checks let this be called more than once. After it runs, this instance
	 * cannot run queries again, and the next getInstance call returns a new instance with its own
	 * handle.
	 */
	public void fecharConexao()
	{
		if ((dataBase != null) && (dataBase.isOpen())) {
			dataBase.close();
        }
	}
	
	/**
	 * Turns each row of the cursor into a Protocolo. The cursor is closed in the finally block
	 * even if reading a row throws. A null cursor, or one with no rows, gives an empty list, never
	 * null.
	 */
	private List<Protocolo> construirProtocoloPorCursor( Cursor cursor )
	{
		List<Protocolo> Protocolos = new ArrayList<Protocolo>();

        if(cursor != null)
        {
        	try
        	{
        		// moveToFirst returns false on an empty result. The do-while body reads the
        		// current row before advancing, so it runs only when there is at least one row and
        		// stops once moveToNext finds no next row.
        		if(cursor.moveToFirst())
        		{
	        		do {
	                    // Indexes are looked up by name, so the reader does not depend on the
	                    // column order that SELECT * returns. They are recomputed for every row,
	                    // but they are the same for the whole cursor.
	                    int indexEMP_ID = cursor.getColumnIndex(COLUNA_EMP_ID);
	                    int indexPROT_ID = cursor.getColumnIndex(COLUNA_PROT_ID);
	                    int indexETA_ID = cursor.getColumnIndex(COLUNA_ETA_ID);
	                    int indexREALIZADO = cursor.getColumnIndex(COLUNA_REALIZADO);
	                    int indexPROT_TECNICO = cursor.getColumnIndex(COLUNA_PROT_TECNICO);
	                    int indexETA_DATAHORA = cursor.getColumnIndex(COLUNA_ETA_DATAHORA);
	                    int indexPROT_USUARIOABERTURA = cursor.getColumnIndex(COLUNA_PROT_USUARIOABERTURA);
	                    int indexPROT_LOGIN = cursor.getColumnIndex(COLUNA_PROT_LOGIN);
	                    int indexPROT_CODCLIENTE = cursor.getColumnIndex(COLUNA_PROT_CODCLIENTE);
	                    int indexPROT_SOLICITANTE = cursor.getColumnIndex(COLUNA_PROT_SOLICITANTE);
	                    int indexPROT_RESUMOSOLICITACAO = cursor.getColumnIndex(COLUNA_PROT_RESUMOSOLICITACAO);
	                    int indexPROT_IDEXTENSO = cursor.getColumnIndex(COLUNA_PROT_IDEXTENSO);
	                    int indexPROT_DATALIMITE = cursor.getColumnIndex(COLUNA_PROT_DATALIMITE);
	                    int indexPROT_DATA = cursor.getColumnIndex(COLUNA_PROT_DATA);
	                    int indexPROT_ENDERECO = cursor.getColumnIndex(COLUNA_PROT_ENDERECO);
	                    int indexPROT_BAIRRO = cursor.getColumnIndex(COLUNA_PROT_BAIRRO);
	                    int indexCID_NOME = cursor.getColumnIndex(COLUNA_CID_NOME);
	                    int indexCID_UF = cursor.getColumnIndex(COLUNA_CID_UF);
	                    int indexPROT_PLANOATUAL = cursor.getColumnIndex(COLUNA_PROT_PLANOATUAL);
	                    int indexPROT_MAC = cursor.getColumnIndex(COLUNA_PROT_MAC);
	                    int indexPROT_SENHAAUTENTICACAO = cursor.getColumnIndex(COLUNA_PROT_SENHAAUTENTICACAO);
	                    int indexPROT_SENHAWPA = cursor.getColumnIndex(COLUNA_PROT_SENHAWPA);
	                    int indexPROT_IPFIXO = cursor.getColumnIndex(COLUNA_PROT_IPFIXO);
	                    int indexETA_DESCRICAOCADASTRO = cursor.getColumnIndex(COLUNA_ETA_DESCRICAOCADASTRO);
	                    int indexETA_EXIGEDESCRICAO = cursor.getColumnIndex(COLUNA_ETA_EXIGEDESCRICAO);
	                    int indexSEQUENCIALALTERACAO = cursor.getColumnIndex(COLUNA_SEQUENCIALALTERACAO);
	                    int indexPROT_PEGOU = cursor.getColumnIndex(COLUNA_PROT_PEGOU);
	                    int indexCLI_RAZAO = cursor.getColumnIndex(COLUNA_CLI_RAZAO);
	                    int indexTP_DESCRICAO = cursor.getColumnIndex(COLUNA_TP_DESCRICAO);
	                    int indexPROT_TELEFONE = cursor.getColumnIndex(COLUNA_PROT_TELEFONE);
	                    int indexPROT_CELULAR = cursor.getColumnIndex(COLUNA_PROT_CELULAR);
	                    int indexTEL_LINHA = cursor.getColumnIndex(COLUNA_TEL_LINHA);
	                    int indexTEL_USUARIO = cursor.getColumnIndex(COLUNA_TEL_USUARIO);
	                    int indexTEL_SERVIDOR = cursor.getColumnIndex(COLUNA_TEL_SERVIDOR);
	                    int indexTEL_SENHA = cursor.getColumnIndex(COLUNA_TEL_SENHA);
	                    int indexPROT_TECNICOAUXILIAR = cursor.getColumnIndex(COLUNA_PROT_TECNICOAUXILIAR);
	                    
	                    // For Android's SQLite cursor, getInt on a NULL value yields 0. A NULL id,
	                    // client code, technician or sequencialalteracao therefore reads back as
	                    // 0, while NULL TEXT columns come back as null strings.
	                    int emp_id = cursor.getInt(indexEMP_ID);
	                    int prot_id = cursor.getInt(indexPROT_ID);
	                    int eta_id = cursor.getInt(indexETA_ID);
	                    String realizado = cursor.getString(indexREALIZADO);
	                    int prot_tecnico = cursor.getInt(indexPROT_TECNICO);
	                    String eta_datahora = cursor.getString(indexETA_DATAHORA);
	                    String prot_usuarioabertura = cursor.getString(indexPROT_USUARIOABERTURA);
	                    String prot_login = cursor.getString(indexPROT_LOGIN);
	                    int prot_codcliente = cursor.getInt(indexPROT_CODCLIENTE);
	                    String prot_solicitante = cursor.getString(indexPROT_SOLICITANTE);
	                    String prot_resumosolicitacao =cursor.getString(indexPROT_RESUMOSOLICITACAO);
	                    String prot_idextenso = cursor.getString(indexPROT_IDEXTENSO);
	                    String prot_datalimite = cursor.getString(indexPROT_DATALIMITE);
	                    String prot_data = cursor.getString(indexPROT_DATA);
	                    String prot_endereco = cursor.getString(indexPROT_ENDERECO);
	                    String prot_bairro = cursor.getString(indexPROT_BAIRRO);
	                    String cid_nome = cursor.getString(indexCID_NOME);
	                    String cid_uf = cursor.getString(indexCID_UF);
	                    String prot_planoatual = cursor.getString(indexPROT_PLANOATUAL);
	                    String prot_mac = cursor.getString(indexPROT_MAC);
	                    String prot_senhaautenticacao = cursor.getString(indexPROT_SENHAAUTENTICACAO);
	                    String prot_senhawpa = cursor.getString(indexPROT_SENHAWPA);
	                    String prot_ipfixo = cursor.getString(indexPROT_IPFIXO);
	                    String eta_descricaocadastro = cursor.getString(indexETA_DESCRICAOCADASTRO);
	                    String eta_exigedescricao = cursor.getString(indexETA_EXIGEDESCRICAO);
	                    int sequencialalteracao = cursor.getInt(indexSEQUENCIALALTERACAO);
	                    String prot_pegou = cursor.getString(indexPROT_PEGOU);
	                    String cli_razao = cursor.getString(indexCLI_RAZAO);
	                    String tp_descricao = cursor.getString(indexTP_DESCRICAO);
	                    String prot_telefone = cursor.getString(indexPROT_TELEFONE);
	                    String prot_celular = cursor.getString(indexPROT_CELULAR);
	                    String tel_linha = cursor.getString(indexTEL_LINHA);
	                    String tel_usuario = cursor.getString(indexTEL_USUARIO);
	                    String tel_servidor = cursor.getString(indexTEL_SERVIDOR);
	                    String tel_senha = cursor.getString(indexTEL_SENHA);
	                    String prot_tecnicoauxiliar = cursor.getString(indexPROT_TECNICOAUXILIAR);
	                    
	                    
	                    
	                    // The arguments are positional and follow the column order of
	                    // CAMPOS_TABELA. Swapping two String arguments would still compile but
	                    // would place each value in the wrong field.
	                    Protocolo Protocolo = new Protocolo(
	                    		emp_id,
	                    		prot_id,
	                    		eta_id,
	                    		realizado,
	                    		prot_tecnico,
	                    		eta_datahora,
	                    		prot_usuarioabertura,
	                    		prot_login,
	                    		prot_codcliente,
	                    		prot_solicitante,
	                    		prot_resumosolicitacao,
	                    		prot_idextenso,
	                    		prot_datalimite,
	                    		prot_data,
	                    		prot_endereco,
	                    		prot_bairro,
	                    		cid_nome,
	                    		cid_uf,
	                    		prot_planoatual,
	                    		prot_mac,
	                    		prot_senhaautenticacao,
	                    		prot_senhawpa,
	                    		prot_ipfixo,
	                    		eta_descricaocadastro,
	                    		eta_exigedescricao,
	                    		sequencialalteracao,
	                    		prot_pegou,
	                    		cli_razao,
	                    		tp_descricao,
	                    		prot_telefone,
	                    		prot_celular,
	                    		tel_linha,
	                    		tel_usuario,
	                    		tel_servidor,
	                    		tel_senha,
	                    		prot_tecnicoauxiliar);
	                        
	                    Protocolos.add(Protocolo);

	                } while (cursor.moveToNext());
        		}
        	}
        	finally
        	{
        		cursor.close();
        	}
        }
        
        return Protocolos;

	}
	
	/**
	 * Puts all 36 columns from the Protocolo getters, key columns included. The same map serves
	 * the UPDATE in salvar and editar and the INSERT in salvar. Null strings become SQL NULL, and
	 * int getters are stored as integers.
	 */
	private ContentValues gerarContentValuesProtocolo(Protocolo Protocolo)
	{
		ContentValues values = new ContentValues();
		
		values.put(COLUNA_EMP_ID, Protocolo.getEmp_id());
		values.put(COLUNA_PROT_ID, Protocolo.getProt_id());
		values.put(COLUNA_ETA_ID, Protocolo.getEta_id());
		values.put(COLUNA_REALIZADO, Protocolo.getRealizado());
		values.put(COLUNA_PROT_TECNICO, Protocolo.getProt_tecnico());
		values.put(COLUNA_ETA_DATAHORA, Protocolo.getEta_datahora());
		values.put(COLUNA_PROT_USUARIOABERTURA, Protocolo.getProt_usuarioabertura());
		values.put(COLUNA_PROT_LOGIN, Protocolo.getProt_login());
		values.put(COLUNA_PROT_CODCLIENTE, Protocolo.getProt_codcliente());
		values.put(COLUNA_PROT_SOLICITANTE, Protocolo.getProt_solicitante());
		// A null summary is written as NULL. The key clauses read a stored NULL as '', so it still
		// matches a later null or empty summary.
		values.put(COLUNA_PROT_RESUMOSOLICITACAO, Protocolo.getProt_resumosolicitacao());
		values.put(COLUNA_PROT_IDEXTENSO, Protocolo.getProt_idextenso());
		values.put(COLUNA_PROT_DATALIMITE, Protocolo.getProt_datalimite());
		values.put(COLUNA_PROT_DATA, Protocolo.getProt_data());
		values.put(COLUNA_PROT_ENDERECO, Protocolo.getProt_endereco());
		values.put(COLUNA_PROT_BAIRRO, Protocolo.getProt_bairro());
		values.put(COLUNA_CID_NOME, Protocolo.getCid_nome());
		values.put(COLUNA_CID_UF, Protocolo.getCid_uf());
		values.put(COLUNA_PROT_PLANOATUAL, Protocolo.getProt_planoatual());
		values.put(COLUNA_PROT_MAC, Protocolo.getProt_mac());
		values.put(COLUNA_PROT_SENHAAUTENTICACAO, Protocolo.getProt_senhaautenticacao());
		values.put(COLUNA_PROT_SENHAWPA, Protocolo.getProt_senhawpa());
		values.put(COLUNA_PROT_IPFIXO, Protocolo.getProt_ipfixo());
		values.put(COLUNA_ETA_DESCRICAOCADASTRO, Protocolo.getEta_descricaocadastro());
		values.put(COLUNA_ETA_EXIGEDESCRICAO, Protocolo.getEta_exigedescricao());
		// recuperarMaximo orders rows by this value. A row is returned by that lookup only if its
		// sequencialalteracao is the highest in the table.
		values.put(COLUNA_SEQUENCIALALTERACAO, Protocolo.getSequencialalteracao());
		values.put(COLUNA_PROT_PEGOU, Protocolo.getProt_pegou());
		values.put(COLUNA_CLI_RAZAO, Protocolo.getCli_razao());
		values.put(COLUNA_TP_DESCRICAO, Protocolo.getTp_descricao());
		values.put(COLUNA_PROT_TELEFONE, Protocolo.getProt_telefone());
		values.put(COLUNA_PROT_CELULAR, Protocolo.getProt_celular());
		values.put(COLUNA_TEL_LINHA, Protocolo.getTel_linha());
		values.put(COLUNA_TEL_USUARIO, Protocolo.getTel_usuario());
		values.put(COLUNA_TEL_SERVIDOR, Protocolo.getTel_servidor());
		values.put(COLUNA_TEL_SENHA, Protocolo.getTel_senha());
		values.put(COLUNA_PROT_TECNICOAUXILIAR, Protocolo.getProt_tecnicoauxiliar());
		
		return values;
	}
}
