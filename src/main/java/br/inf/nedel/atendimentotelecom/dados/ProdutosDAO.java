/*
 * Reads and writes Produtos rows in the local SQLite database. A single DAO instance holds the
 * writable database obtained from PersistenceHelper. Both query methods pass their cursor through
 * construirProdutosPorCursor to build Produtos objects, and inserts and updates build their values
 * with gerarContentValuesProdutos. The table's create and drop scripts are constants here that
 * PersistenceHelper runs in onCreate and onUpgrade, so the column names are defined in one place.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ProdutosDAO {

	public static final String NOME_TABELA = "Produtos";

	public static final String COLUNA_PRD_CODIGO = "prd_codigo"; 
	public static final String COLUNA_PRD_DESCRICAO = "prd_descricao"; 
	public static final String COLUNA_PRD_VENDA = "prd_venda"; 
	public static final String COLUNA_SEQUENCIALALTERACAO = "sequencialalteracao"; 
	public static final String COLUNA_PRD_ATIVO = "prd_ativo"; 
	public static final String COLUNA_GRU_CODIGO = "gru_codigo"; 

	public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE "
			+ NOME_TABELA + "(" 
			+ COLUNA_PRD_CODIGO + " INTEGER,  "
			+ COLUNA_PRD_DESCRICAO + " TEXT,  "
			+ COLUNA_PRD_VENDA + " double,  "
			+ COLUNA_SEQUENCIALALTERACAO + " INTEGER,  "
			+ COLUNA_PRD_ATIVO + " INTEGER,  "
			+ COLUNA_GRU_CODIGO + " INTEGER,  "
			+ "PRIMARY KEY( " + COLUNA_PRD_CODIGO + " ))";

	public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS "
			+ NOME_TABELA;

	/**
	 * Comma-separated list of the six columns in table order, with a leading space.
	 */
	public static final String CAMPOS_TABELA = " " + COLUNA_PRD_CODIGO + " ,  " + COLUNA_PRD_DESCRICAO + " ,  " + COLUNA_PRD_VENDA + " ,  " + COLUNA_SEQUENCIALALTERACAO + " ,  " + COLUNA_PRD_ATIVO + " ,  " + COLUNA_GRU_CODIGO;

	private static ProdutosDAO instance;
	private SQLiteDatabase dataBase = null;

	/**
	 * Opening the writable database here is what makes PersistenceHelper create or upgrade the
	 * schema on first use.
	 */
	private ProdutosDAO(Context context) {
		PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);

		dataBase = persistenceHelper.getWritableDatabase();
	}

	public static ProdutosDAO getInstance(Context context) {
		// Also rebuilds the DAO when the cached handle has been closed; the new constructor still
		// gets the same shared PersistenceHelper.
		if (instance == null || !instance.dataBase.isOpen()) {
			instance = new ProdutosDAO(context);
		}
		return instance;
	}

	/**
	 * Upsert by prd_codigo: it updates first and inserts only when no row matched. For example,
	 * saving code 5 when no row has prd_codigo 5 makes update return 0, so the row is inserted;
	 * saving it again updates that row in place.
	 */
	public void salvar(Produtos produtos) {
		ContentValues valores = this.gerarContentValuesProdutos(produtos);

		String[] valoresParaSubstituir = {
				String.valueOf(produtos.getPrd_codigo())
		};

		long resultado = dataBase.update(NOME_TABELA, valores, COLUNA_PRD_CODIGO +  " = ? ", valoresParaSubstituir);
		if (resultado <= 0) {
			dataBase.insert(NOME_TABELA, null, valores);
		}

	}

    public List<Produtos> recuperarTodos(String filtro, String ordenacao) {
        
        String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
        // filtro and ordenacao are appended to the SQL as given; a blank string skips its clause,
        // and null throws NullPointerException from trim. Example: filtro 'prd_ativo = 1' and
        // ordenacao 'prd_descricao' give SELECT * FROM Produtos WHERE prd_ativo = 1 ORDER BY
        // prd_descricao.
        if(!filtro.trim().equals("")){
            queryReturnAll += " WHERE " + filtro;
        }
        if(!ordenacao.trim().equals("")){
            queryReturnAll += " ORDER BY " + ordenacao;
        }
        
        Cursor cursor = dataBase.rawQuery(queryReturnAll, null);

        List<Produtos> produtos = this.construirProdutosPorCursor(cursor);

        return produtos;
    }

    /**
     * Returns the row with the highest sequencialalteracao as a list of at most one element, or an
     * empty list when the table has no rows.
     */
    public List<Produtos> recuperarMaximo() {

        String queryReturnAll = "SELECT * FROM " + NOME_TABELA + " ORDER BY " + COLUNA_SEQUENCIALALTERACAO + " DESC LIMIT 1";

        Cursor cursor = dataBase.rawQuery(queryReturnAll, null);

        List<Produtos> produtos = this.construirProdutosPorCursor(cursor);

        return produtos;
    }

    public void deletarTodos(String clausula) {

        String queryDeletar = "DELETE FROM " + NOME_TABELA;
        // clausula follows DELETE FROM Produtos after a single space, so it must carry its own
        // WHERE keyword, e.g. 'WHERE gru_codigo = 3'; a blank clausula deletes every row.
        if(!clausula.trim().equals("")){
            queryDeletar += " " + clausula;
        }

        dataBase.execSQL(queryDeletar);

    }

	/**
	 * Only the argument's prd_codigo is used to pick the row; its other fields are ignored.
	 */
	public void deletar(Produtos produtos) {
		String[] valoresParaSubstituir = {
				String.valueOf(produtos.getPrd_codigo())
		};
		dataBase.delete(NOME_TABELA,  COLUNA_PRD_CODIGO +  " = ? ", valoresParaSubstituir);
	}

	/**
	 * Update only: unlike salvar, nothing is inserted when no row has this prd_codigo.
	 */
	public void editar(Produtos produtos) {
		ContentValues valores = this.gerarContentValuesProdutos(produtos);

		String[] valoresParaSubstituir = {
				String.valueOf(produtos.getPrd_codigo())
		};

		dataBase.update(NOME_TABELA, valores, COLUNA_PRD_CODIGO + " = ? ", valoresParaSubstituir);
	}

	/**
	 * Closes the shared handle; getInstance then returns a new DAO holding an open one.
	 */
	public void fecharConexao() {
		if (dataBase != null && dataBase.isOpen()) {
			dataBase.close();
		}
	}

	/**
	 * Maps each row of the cursor to a Produtos, in cursor order; a null or empty cursor yields an
	 * empty list. The cursor is closed in finally, so callers must not use it afterwards.
	 */
	private List<Produtos> construirProdutosPorCursor(Cursor cursor) {
		List<Produtos> Produtoss = new ArrayList<Produtos>();
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						// Indexes are looked up by column name on each row, so the column order of
						// SELECT * does not matter.
						int indexPRD_CODIGO = cursor.getColumnIndex(COLUNA_PRD_CODIGO);
						int indexPRD_DESCRICAO = cursor.getColumnIndex(COLUNA_PRD_DESCRICAO);
						int indexPRD_VENDA = cursor.getColumnIndex(COLUNA_PRD_VENDA);
						int indexSEQUENCIALALTERACAO = cursor.getColumnIndex(COLUNA_SEQUENCIALALTERACAO);
						int indexPRD_ATIVO = cursor.getColumnIndex(COLUNA_PRD_ATIVO);
						int indexGRU_CODIGO = cursor.getColumnIndex(COLUNA_GRU_CODIGO);

						int prd_codigo = cursor.getInt(indexPRD_CODIGO);
						String prd_descricao = cursor.getString(indexPRD_DESCRICAO);
						Double prd_venda = cursor.getDouble(indexPRD_VENDA);
						int sequencialalteracao = cursor.getInt(indexSEQUENCIALALTERACAO);
						int prd_ativo = cursor.getInt(indexPRD_ATIVO);
						int gru_codigo = cursor.getInt(indexGRU_CODIGO);

						Produtos produtos = new Produtos( prd_codigo,prd_descricao,prd_venda,sequencialalteracao,prd_ativo,gru_codigo );
						Produtoss.add( produtos );
					} while ( cursor.moveToNext() );

				}
			} finally {
				cursor.close();
			}
		}
		return Produtoss;
	}

	private ContentValues gerarContentValuesProdutos(Produtos produtos) {
		ContentValues values = new ContentValues();
		// prd_codigo is included, so an update also rewrites the key column with the same value it
		// was matched on.
		values.put( COLUNA_PRD_CODIGO, produtos.getPrd_codigo());
		values.put( COLUNA_PRD_DESCRICAO, produtos.getPrd_descricao());
		values.put( COLUNA_PRD_VENDA, produtos.getPrd_venda());
		values.put( COLUNA_SEQUENCIALALTERACAO, produtos.getSequencialalteracao());
		values.put( COLUNA_PRD_ATIVO, produtos.getPrd_ativo());
		values.put( COLUNA_GRU_CODIGO, produtos.getGru_codigo());
		return values;
	}
}
