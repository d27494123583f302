/*
 * Maps Protocolo_itens objects to rows of the SQLite table of the same name and back. getInstance
 * builds one shared instance lazily, and that instance holds a writable database from
 * PersistenceHelper. Writes convert an object to ContentValues with
 * gerarContentValuesProtocolo_itens, and reads map each cursor row back with
 * construirProtocolo_itensPorCursor. salvar, editar and deletar match rows on id.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Protocolo_itensDAO {
   /**
    * This shared instance is rebuilt by getInstance when it is missing or its database has been
    * closed.
    */
   private static Protocolo_itensDAO instance;
   public static final String NOME_TABELA = "Protocolo_itens";
 
	private SQLiteDatabase dataBase = null; 

   
	/**
	 * Comma-separated list of the fifteen column names, in the same order as SCRIPT_CRIACAO_TABELA
	 * and the full Protocolo_itens constructor.
	 */
	public static final String CAMPOS_TABELA = " id "+", "+
				" seq "+", "+
				" prot_id "+", "+
				" eta_id "+", "+
				" prd_codigo "+", "+
				" ite_quantidade "+", "+
				" ite_unitario "+", "+
				" datahoraregistro "+", "+
				" tecnico "+", "+
				" nroserie "+", "+
				" cancelado "+", "+
				" exportado "+", "+
				" tipo "+", "+
				" ite_descricao "+", "+
				" emp_id";


	/**
	 * id is the only key, so id = ? matches at most one row; the double columns get REAL affinity,
	 * and dates and flags are kept as TEXT.
	 */
	public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE Protocolo_itens(" +
  			"id INTEGER, " +
			" seq INTEGER, " +
			" prot_id INTEGER, " +
			" eta_id INTEGER, " +
			" prd_codigo INTEGER, " +
			" ite_quantidade double, " +
			" ite_unitario double, " +
			" datahoraregistro TEXT, " +
			" tecnico INTEGER, " +
			" nroserie TEXT, " +
			" cancelado TEXT, " +
			" exportado TEXT, " +
			" tipo TEXT, " +
			" ite_descricao TEXT, " +
			" emp_id INTEGER, " +
			   
			   " PRIMARY KEY( id ))";
   
	public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS Protocolo_itens";
   
   public static final String COLUNA_ID = "id";
   public static final String COLUNA_SEQ = "seq";
   public static final String COLUNA_PROT_ID = "prot_id";
   public static final String COLUNA_ETA_ID = "eta_id";
   public static final String COLUNA_PRD_CODIGO = "prd_codigo";
   public static final String COLUNA_ITE_QUANTIDADE = "ite_quantidade";
   public static final String COLUNA_ITE_UNITARIO = "ite_unitario";
   public static final String COLUNA_DATAHORAREGISTRO = "datahoraregistro";
   public static final String COLUNA_TECNICO = "tecnico";
   public static final String COLUNA_NROSERIE = "nroserie";
   public static final String COLUNA_CANCELADO = "cancelado";
   public static final String COLUNA_EXPORTADO = "exportado";
   public static final String COLUNA_TIPO = "tipo";
   public static final String COLUNA_ITE_DESCRICAO = "ite_descricao";
   public static final String COLUNA_EMP_ID = "emp_id";
   
   private Protocolo_itensDAO(Context context){
      PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
      dataBase = persistenceHelper.getWritableDatabase();
   }
   
   	/**
   	 * Testing isOpen covers the case where fecharConexao closed the handle but the instance
   	 * remains cached; a new DAO with an open database replaces it.
   	 */
   	public static Protocolo_itensDAO getInstance(Context context){
		if (instance == null || !instance.dataBase.isOpen()){
			instance = new Protocolo_itensDAO(context);
		}
		return instance;
	}   
   
   /**
    * Update first, then insert only when the update changed no row. For example, id 12 absent
    * gives 0 updated rows and an insert; a second save with id 12 updates that row, so no
    * duplicate key is ever attempted.
    */
   public void salvar(Protocolo_itens protocolo_itens ){	
			
		ContentValues valores = gerarContentValuesProtocolo_itens(protocolo_itens);			
		String[] valoresParaSubstituir = { String.valueOf( protocolo_itens.getId() )};
		
		if (dataBase.update (NOME_TABELA, valores, "id = ? ", valoresParaSubstituir) > 0){
			
		}else{
			dataBase.insert(NOME_TABELA,null, valores);			
		}			
	}  		
	
	/**
	 * filtro is appended after WHERE and ordenacao after ORDER BY, each only when non-blank:
	 * filtro "prot_id = 5" with ordenacao "seq" yields SELECT * FROM Protocolo_itens WHERE prot_id
	 * = 5 ORDER BY seq. Neither may be null, because trim is called on both; an empty string skips
	 * that part.
	 */
	public List<Protocolo_itens> recuperarTodos(String filtro, String ordenacao) {
			
		String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
		
		if (!filtro.trim().equals("")){
			queryReturnAll += " WHERE " + filtro;
		}
		
		if (!ordenacao.trim().equals("")){
			queryReturnAll += " ORDER BY " + ordenacao;
		}
				
		Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
		List<Protocolo_itens> protocolo_itens = construirProtocolo_itensPorCursor(cursor);
		return protocolo_itens;
	} 
	

	/**
	 * clausula must carry its own WHERE keyword, because only a space is added before it, e.g.
	 * "WHERE prot_id = 5"; when it is blank the whole table is emptied.
	 */
	public void deletarTodos(String clausula) {	 
					
		String queryDeletar = "DELETE FROM " + NOME_TABELA;
		
		if (!clausula.trim().equals("")){
			queryDeletar += " " + clausula;
		}
		
		dataBase.execSQL(queryDeletar);
	}
	
	/**
	 * Only the id of the object is read; the other fields do not affect which row is removed.
	 */
	public void deletar( Protocolo_itens protocolo_itens ) {	

		
	    String[] valoresParaSubstituir = { String.valueOf( protocolo_itens.getId() )};
		dataBase.delete(NOME_TABELA, "id = ? ", valoresParaSubstituir);							
	}
   

	/**
	 * Changes a row only if one already has this id; otherwise nothing is written and the zero row
	 * count is discarded.
	 */
	public void editar( Protocolo_itens protocolo_itens ){	
		
		ContentValues valores = gerarContentValuesProtocolo_itens(protocolo_itens);		
		String[] valoresParaSubstituir = { String.valueOf( protocolo_itens.getId() )};
		dataBase.update(NOME_TABELA, valores, "id = ? ", valoresParaSubstituir);
		
	}			
	/**
	 * Closes the shared handle. getInstance then opens a new one.
	 */
	public void fecharConexao(){
		if ((dataBase != null) && (dataBase.isOpen())){
			dataBase.close();
		}
	}

	/**
	 * A null cursor or an empty result yields an empty list; finally closes the cursor on both
	 * normal and failed reads, so the caller does not own it afterwards.
	 */
	private List<Protocolo_itens> construirProtocolo_itensPorCursor(Cursor cursor) {
		
		List<Protocolo_itens> Protocolo_itenss = new ArrayList<Protocolo_itens>();
		
		if (cursor != null){
			try{
				if (cursor.moveToFirst()){
					do{
            // Indexes are looked up by column name on each row, so the mapping does not depend on
            // the order of columns in SELECT *.
            int indexID = cursor.getColumnIndex(COLUNA_ID);
						int indexSEQ = cursor.getColumnIndex(COLUNA_SEQ);
						int indexPROT_ID = cursor.getColumnIndex(COLUNA_PROT_ID);
						int indexETA_ID = cursor.getColumnIndex(COLUNA_ETA_ID);
						int indexPRD_CODIGO = cursor.getColumnIndex(COLUNA_PRD_CODIGO);
						int indexITE_QUANTIDADE = cursor.getColumnIndex(COLUNA_ITE_QUANTIDADE);
						int indexITE_UNITARIO = cursor.getColumnIndex(COLUNA_ITE_UNITARIO);
						int indexDATAHORAREGISTRO = cursor.getColumnIndex(COLUNA_DATAHORAREGISTRO);
						int indexTECNICO = cursor.getColumnIndex(COLUNA_TECNICO);
						int indexNROSERIE = cursor.getColumnIndex(COLUNA_NROSERIE);
						int indexCANCELADO = cursor.getColumnIndex(COLUNA_CANCELADO);
						int indexEXPORTADO = cursor.getColumnIndex(COLUNA_EXPORTADO);
						int indexTIPO = cursor.getColumnIndex(COLUNA_TIPO);
						int indexITE_DESCRICAO = cursor.getColumnIndex(COLUNA_ITE_DESCRICAO);
						int indexEMP_ID = cursor.getColumnIndex(COLUNA_EMP_ID);

						int id = cursor.getInt(indexID);
            int seq = cursor.getInt(indexSEQ);
						int prot_id = cursor.getInt(indexPROT_ID);
						int eta_id = cursor.getInt(indexETA_ID);
						int prd_codigo = cursor.getInt(indexPRD_CODIGO);
						// The primitive from getDouble is autoboxed, so ite_quantidade and
						// ite_unitario are never null in objects built here.
						Double ite_quantidade = cursor.getDouble(indexITE_QUANTIDADE);
						Double ite_unitario = cursor.getDouble(indexITE_UNITARIO);
						String datahoraregistro = cursor.getString(indexDATAHORAREGISTRO);
						int tecnico = cursor.getInt(indexTECNICO);
						String nroserie = cursor.getString(indexNROSERIE);
						String cancelado = cursor.getString(indexCANCELADO);
						String exportado = cursor.getString(indexEXPORTADO);
						String tipo = cursor.getString(indexTIPO);
            String ite_descricao = cursor.getString(indexITE_DESCRICAO);
						int emp_id = cursor.getInt(indexEMP_ID);

						Protocolo_itens protocolo_itens = new Protocolo_itens(id,seq,prot_id,eta_id,prd_codigo,ite_quantidade,ite_unitario,datahoraregistro,tecnico,nroserie,cancelado,exportado,tipo,ite_descricao,emp_id);
							Protocolo_itenss.add(protocolo_itens);
					}while(cursor.moveToNext());
				}
			}finally{
				cursor.close();
			}
		}
		return Protocolo_itenss;
	}

		/**
		 * Includes the id column, so an update writes the key back unchanged and an insert uses
		 * the object's own id rather than one chosen by SQLite.
		 */
		private ContentValues gerarContentValuesProtocolo_itens(Protocolo_itens protocolo_itens) {
			ContentValues values = new ContentValues();
			values.put(COLUNA_ID, protocolo_itens.getId());
    values.put(COLUNA_SEQ, protocolo_itens.getSeq());
	values.put(COLUNA_PROT_ID, protocolo_itens.getProt_id());
	values.put(COLUNA_ETA_ID, protocolo_itens.getEta_id());
	values.put(COLUNA_PRD_CODIGO, protocolo_itens.getPrd_codigo());
	values.put(COLUNA_ITE_QUANTIDADE, protocolo_itens.getIte_quantidade());
	values.put(COLUNA_ITE_UNITARIO, protocolo_itens.getIte_unitario());
	values.put(COLUNA_DATAHORAREGISTRO, protocolo_itens.getDatahoraregistro());
	values.put(COLUNA_TECNICO, protocolo_itens.getTecnico());
	values.put(COLUNA_NROSERIE, protocolo_itens.getNroserie());
	values.put(COLUNA_CANCELADO, protocolo_itens.getCancelado());
	values.put(COLUNA_EXPORTADO, protocolo_itens.getExportado());
	values.put(COLUNA_TIPO, protocolo_itens.getTipo());
	values.put(COLUNA_ITE_DESCRICAO, protocolo_itens.getIte_descricao());
	values.put(COLUNA_EMP_ID, protocolo_itens.getEmp_id());

			return values;
	}


}
