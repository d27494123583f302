/*
 * Maps Protocolo_historico objects to rows of the SQLite table of the same name and back.
 * getInstance builds one shared instance lazily, and that instance holds a writable database taken
 * from PersistenceHelper. Writes turn an object into ContentValues through
 * gerarContentValuesProtocolo_historico. Reads run a SELECT and turn each cursor row back into an
 * object through construirProtocolo_historicoPorCursor. Single-row operations match on his_id.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Protocolo_historicoDAO {
   /**
    * This shared instance is replaced by getInstance whenever it is missing or its database has
    * been closed.
    */
   private static Protocolo_historicoDAO instance;
   public static final String NOME_TABELA = "Protocolo_historico";
 
	private SQLiteDatabase dataBase = null; 

   
	/**
	 * Comma-separated list of the eleven column names, in the same order as SCRIPT_CRIACAO_TABELA.
	 */
	public static final String CAMPOS_TABELA = " his_id "+", "+
				" emp_id "+", "+
				" prot_id "+", "+
				" eta_id "+", "+
				" his_descricao "+", "+
				" his_datahora "+", "+
				" his_transmitido "+", "+
				" sequencial "+", "+
				" his_latitude "+", "+
				" his_longitude "+", "+
				" prot_tecnico";


	/**
	 * his_id is the only key, so the his_id = ? condition in salvar, editar and deletar matches at
	 * most one row; the double columns get REAL affinity in SQLite, and the date is stored as
	 * TEXT.
	 */
	public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE Protocolo_historico(" +
  			"his_id INTEGER, " +
			" emp_id INTEGER, " +
			" prot_id INTEGER, " +
			" eta_id INTEGER, " +
			" his_descricao TEXT, " +
			" his_datahora TEXT, " +
			" his_transmitido TEXT, " +
			" sequencial INTEGER, " +
			" his_latitude double, " +
			" his_longitude double, " +
			" prot_tecnico INTEGER, " +
			   
			   " PRIMARY KEY( his_id ))";
   
	public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS Protocolo_historico";
   
   public static final String COLUNA_HIS_ID = "his_id";
   public static final String COLUNA_EMP_ID = "emp_id";
   public static final String COLUNA_PROT_ID = "prot_id";
   public static final String COLUNA_ETA_ID = "eta_id";
   public static final String COLUNA_HIS_DESCRICAO = "his_descricao";
   public static final String COLUNA_HIS_DATAHORA = "his_datahora";
   public static final String COLUNA_HIS_TRANSMITIDO = "his_transmitido";
   public static final String COLUNA_SEQUENCIAL = "sequencial";
   public static final String COLUNA_HIS_LATITUDE = "his_latitude";
   public static final String COLUNA_HIS_LONGITUDE = "his_longitude";
   public static final String COLUNA_PROT_TECNICO = "prot_tecnico";
   
   private Protocolo_historicoDAO(Context context){
      PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
      dataBase = persistenceHelper.getWritableDatabase();
   }
   
   	/**
   	 * Checks isOpen as well as null: after fecharConexao the cached instance still exists but its
   	 * handle is closed, so a new DAO is built instead of returning one whose next query would
   	 * fail.
   	 */
   	public static Protocolo_historicoDAO getInstance(Context context){
		if (instance == null || !instance.dataBase.isOpen()){
			instance = new Protocolo_historicoDAO(context);
		}
		return instance;
	}   
   
   /**
    * Works as insert-or-update keyed on his_id: the update runs first, and the record is inserted
    * only when no row changed. For example, saving his_id 7 on an empty table updates 0 rows and
    * then inserts; saving it again updates that row in place, so repeated saves never add a second
    * row.
    */
   public void salvar(Protocolo_historico protocolo_historico ){	
			
		ContentValues valores = gerarContentValuesProtocolo_historico(protocolo_historico);			
		String[] valoresParaSubstituir = { String.valueOf( protocolo_historico.getHis_id() )};
		
		if (dataBase.update (NOME_TABELA, valores, "his_id = ? ", valoresParaSubstituir) > 0){
			
		}else{
			dataBase.insert(NOME_TABELA,null, valores);			
		}			
	}  		
	
	/**
	 * Appends the caller's text as is, filtro after WHERE and ordenacao after ORDER BY, each only
	 * when non-blank: filtro "prot_id = 3" and ordenacao "sequencial" give SELECT * FROM
	 * Protocolo_historico WHERE prot_id = 3 ORDER BY sequencial. Both must be non-null because
	 * trim is called on them.
	 */
	public List<Protocolo_historico> recuperarTodos(String filtro, String ordenacao) {
			
		String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
		
		if (!filtro.trim().equals("")){
			queryReturnAll += " WHERE " + filtro;
		}
		
		if (!ordenacao.trim().equals("")){
			queryReturnAll += " ORDER BY " + ordenacao;
		}
				
		Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
		List<Protocolo_historico> protocolo_historico = construirProtocolo_historicoPorCursor(cursor);
		return protocolo_historico;
	} 
	

	/**
	 * No WHERE keyword is added here: clausula goes after one space, so the caller writes it, as
	 * in "WHERE prot_id = 3". A blank clausula deletes every row.
	 */
	public void deletarTodos(String clausula) {	 
					
		String queryDeletar = "DELETE FROM " + NOME_TABELA;
		
		if (!clausula.trim().equals("")){
			queryDeletar += " " + clausula;
		}
		
		dataBase.execSQL(queryDeletar);
	}
	
	public void deletar( Protocolo_historico protocolo_historico ) {	

		
	    String[] valoresParaSubstituir = { String.valueOf( protocolo_historico.getHis_id() )};
		dataBase.delete(NOME_TABELA, "his_id = ? ", valoresParaSubstituir);							
	}
   

	/**
	 * Update only: when no row has this his_id, nothing is written and no error is raised, so use
	 * salvar when the row may not exist yet.
	 */
	public void editar( Protocolo_historico protocolo_historico ){	
		
		ContentValues valores = gerarContentValuesProtocolo_historico(protocolo_historico);		
		String[] valoresParaSubstituir = { String.valueOf( protocolo_historico.getHis_id() )};
		dataBase.update(NOME_TABELA, valores, "his_id = ? ", valoresParaSubstituir);
		
	}			
	/**
	 * Closes the shared handle; later calls through getInstance get a new DAO on an open one.
	 */
	public void fecharConexao(){
		if ((dataBase != null) && (dataBase.isOpen())){
			dataBase.close();
		}
	}

	/**
	 * Returns an empty list for a null cursor or no rows. The finally block closes the cursor even
	 * when reading a row throws, so callers never close it.
	 */
	private List<Protocolo_historico> construirProtocolo_historicoPorCursor(Cursor cursor) {
		
		List<Protocolo_historico> Protocolo_historicos = new ArrayList<Protocolo_historico>();
		
		if (cursor != null){
			try{
				if (cursor.moveToFirst()){
					do{
            int indexHIS_ID = cursor.getColumnIndex(COLUNA_HIS_ID);
						int indexEMP_ID = cursor.getColumnIndex(COLUNA_EMP_ID);
						int indexPROT_ID = cursor.getColumnIndex(COLUNA_PROT_ID);
						int indexETA_ID = cursor.getColumnIndex(COLUNA_ETA_ID);
						int indexHIS_DESCRICAO = cursor.getColumnIndex(COLUNA_HIS_DESCRICAO);
						int indexHIS_DATAHORA = cursor.getColumnIndex(COLUNA_HIS_DATAHORA);
						int indexHIS_TRANSMITIDO = cursor.getColumnIndex(COLUNA_HIS_TRANSMITIDO);
						int indexSEQUENCIAL = cursor.getColumnIndex(COLUNA_SEQUENCIAL);
						int indexHIS_LATITUDE = cursor.getColumnIndex(COLUNA_HIS_LATITUDE);
						int indexHIS_LONGITUDE = cursor.getColumnIndex(COLUNA_HIS_LONGITUDE);
						int indexPROT_TECNICO = cursor.getColumnIndex(COLUNA_PROT_TECNICO);

						int his_id = cursor.getInt(indexHIS_ID);
            int emp_id = cursor.getInt(indexEMP_ID);
						int prot_id = cursor.getInt(indexPROT_ID);
						int eta_id = cursor.getInt(indexETA_ID);
            String his_descricao = cursor.getString(indexHIS_DESCRICAO);
						String his_datahora = cursor.getString(indexHIS_DATAHORA);
						String his_transmitido = cursor.getString(indexHIS_TRANSMITIDO);
						int sequencial = cursor.getInt(indexSEQUENCIAL);
						// A position stored as NULL stays null, so a later save keeps it NULL.
						Double his_latitude = cursor.isNull(indexHIS_LATITUDE) ? null : cursor.getDouble(indexHIS_LATITUDE);
						Double his_longitude = cursor.isNull(indexHIS_LONGITUDE) ? null : cursor.getDouble(indexHIS_LONGITUDE);
						int prot_tecnico = cursor.getInt(indexPROT_TECNICO);
						
   
						// The arguments are positional and follow the table's column order, so
						// swapping two ints would still compile but fill the wrong fields.
						Protocolo_historico protocolo_historico = new Protocolo_historico(his_id,emp_id,prot_id,eta_id,his_descricao,his_datahora,his_transmitido,sequencial,his_latitude,his_longitude,prot_tecnico);
							Protocolo_historicos.add(protocolo_historico);
					}while(cursor.moveToNext());
				}
			}finally{
				cursor.close();
			}
		}
		return Protocolo_historicos;
	}

		/**
		 * Puts every column including his_id, so an update rewrites the key with its own value and
		 * an insert takes the key from the object.
		 */
		private ContentValues gerarContentValuesProtocolo_historico(Protocolo_historico protocolo_historico) {
			ContentValues values = new ContentValues();
			values.put(COLUNA_HIS_ID, protocolo_historico.getHis_id());
    values.put(COLUNA_EMP_ID, protocolo_historico.getEmp_id());
	values.put(COLUNA_PROT_ID, protocolo_historico.getProt_id());
	values.put(COLUNA_ETA_ID, protocolo_historico.getEta_id());
	values.put(COLUNA_HIS_DESCRICAO, protocolo_historico.getHis_descricao());
	values.put(COLUNA_HIS_DATAHORA, protocolo_historico.getHis_datahora());
	values.put(COLUNA_HIS_TRANSMITIDO, protocolo_historico.getHis_transmitido());
	values.put(COLUNA_SEQUENCIAL, protocolo_historico.getSequencial());
	values.put(COLUNA_HIS_LATITUDE, protocolo_historico.getHis_latitude());
	values.put(COLUNA_HIS_LONGITUDE, protocolo_historico.getHis_longitude());
	values.put(COLUNA_PROT_TECNICO, protocolo_historico.getProt_tecnico());

			return values;
	}


}
