/*
 * Persists companies in a SQLite table keyed by emp_id. getInstance reuses one shared instance
 * while its writable handle stays open. Writes go through gerarContentValuesEmpresas, and reads
 * are turned into lists by construirEmpresasPorCursor, which closes the cursor.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EmpresasDAO {
	public static final String COLUNA_EMP_ID = "emp_id";
	public static final String COLUNA_EMP_NOME = "emp_nome";
	public static final String COLUNA_SEQUENCIALALTERACAO = "sequencialalteracao";
	public static final String CAMPOS_TABELA = " " + COLUNA_EMP_ID + " , " + " " + COLUNA_EMP_NOME + " , " + " " + COLUNA_SEQUENCIALALTERACAO;
	public static final String NOME_TABELA = "Empresas";
	/**
	 * emp_id is the sole primary key, so each company id occupies exactly one row.
	 */
	public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE " + NOME_TABELA + "(" + COLUNA_EMP_ID + " INTEGER, " + " " + COLUNA_EMP_NOME + " TEXT, " + " " + COLUNA_SEQUENCIALALTERACAO + " INTEGER, " +  " PRIMARY KEY( " + COLUNA_EMP_ID + " ))";
	public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS " + NOME_TABELA;
	private static EmpresasDAO instance;
	private SQLiteDatabase dataBase = null;

	private EmpresasDAO(Context context) {
		super();
		PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
		this.dataBase = persistenceHelper.getWritableDatabase();
	}

	/**
	 * The context matters only when a new instance has to be built.
	 */
	public static EmpresasDAO getInstance(Context context) {
		if(EmpresasDAO.instance != null && EmpresasDAO.instance.dataBase.isOpen()){
			return EmpresasDAO.instance;
			}
			
		EmpresasDAO.instance = new EmpresasDAO(context);
		return EmpresasDAO.instance;
	}

	/**
	 * Update-then-insert keyed by emp_id: saving company 7 a second time rewrites its name and
	 * sequencialalteracao instead of adding a row, because the update then reports 1 affected row.
	 */
	public void salvar(Empresas empresas) {
		ContentValues valores = gerarContentValuesEmpresas(empresas);
		String whereClausule = COLUNA_EMP_ID + " = ? ";
		String whereArgs[] = new String[1];
		whereArgs[0] = String.valueOf(empresas.getEmp_id());
		long qtdLinhasAfetadas = dataBase.update(NOME_TABELA, valores, whereClausule, whereArgs);
		if (qtdLinhasAfetadas <= 0) {
			dataBase.insert(NOME_TABELA, null, valores);
		}
		
	}

	/**
	 * filtro and ordenacao must be non-null and go in as raw SQL after WHERE and ORDER BY; a blank
	 * value leaves out its clause.
	 */
	public List<Empresas> recuperarTodos(String filtro, String ordenacao) {
		String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
		if (!filtro.trim().equals("")) {
			queryReturnAll += " WHERE " + filtro;
		}
		if (!ordenacao.trim().equals("")) {
			queryReturnAll += " ORDER BY " + ordenacao;
		}
		Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
		List<Empresas> empresas = construirEmpresasPorCursor(cursor);
		return empresas;
	}

	/**
	 * Yields zero or one company: the one with the largest sequencialalteracao.
	 */
	public List<Empresas> recuperarMaximo() {
		String queryReturnAll = "SELECT * FROM " + NOME_TABELA + " ORDER BY " + COLUNA_SEQUENCIALALTERACAO + " DESC LIMIT 1";
		Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
		List<Empresas> empresas = construirEmpresasPorCursor(cursor);
		return empresas;
	}

	/**
	 * clausulas follows DELETE FROM directly, so it must include WHERE itself; a blank string
	 * clears the table.
	 */
	public void deletarTodos(String clausulas) {
		String queryDeletar = "DELETE FROM " + NOME_TABELA;
		if (!clausulas.trim().equals("")) {
			queryDeletar += " " + clausulas;
			}
				dataBase.execSQL(queryDeletar);
	}

	public void deletar(Empresas empresas) {
		String whereClausule = COLUNA_EMP_ID + " = ? ";
		String whereArgs[] = new String[1];
		whereArgs[0] = String.valueOf(empresas.getEmp_id());
		dataBase.delete(NOME_TABELA, whereClausule, whereArgs);
	}

	/**
	 * Rows are matched by emp_id only; if none exists, nothing is inserted.
	 */
	public void editar(Empresas empresas) {
		ContentValues valores = gerarContentValuesEmpresas(empresas);
		String whereClausule = COLUNA_EMP_ID + " = ? ";
		String whereArgs[] = new String[1];
		whereArgs[0] = String.valueOf(empresas.getEmp_id());
		dataBase.update(NOME_TABELA, valores, whereClausule, whereArgs);
	}

	/**
	 * Closes the shared handle. getInstance then opens a new one.
	 */
	public void fecharConexao() {
		if ((this.dataBase != null) && (this.dataBase.isOpen())) {
			this.dataBase.close();
			}
				}

	/**
	 * An empty list comes back for a null or empty cursor, and a non-null cursor is closed in
	 * finally.
	 */
	private List<Empresas> construirEmpresasPorCursor(Cursor cursor) {
		List<Empresas> Empresass = new ArrayList<Empresas>();
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						// Indices are looked up again on each row; with SELECT * every column
						// named here is present.
						int indexEMP_ID = cursor.getColumnIndex(COLUNA_EMP_ID);
						int indexEMP_NOME = cursor.getColumnIndex(COLUNA_EMP_NOME);
						int indexSEQUENCIALALTERACAO = cursor.getColumnIndex(COLUNA_SEQUENCIALALTERACAO);
						int emp_id = cursor.getInt(indexEMP_ID);
						String emp_nome = cursor.getString(indexEMP_NOME);
						int sequencialalteracao = cursor.getInt(indexSEQUENCIALALTERACAO);
						Empresas empresas = new Empresas(emp_id, emp_nome, sequencialalteracao);
						Empresass.add(empresas);
						cursor.moveToNext();
						} while (!cursor.isAfterLast());
					}
						} finally {
				cursor.close();
			}
				}
		return Empresass;
	}

	/**
	 * emp_id is written too, so an insert from salvar keeps the caller's id rather than letting
	 * SQLite pick one.
	 */
	private ContentValues gerarContentValuesEmpresas(Empresas empresas) {
		ContentValues values = new ContentValues();
		values.put(COLUNA_EMP_ID, empresas.getEmp_id());
		values.put(COLUNA_EMP_NOME, empresas.getEmp_nome());
		values.put(COLUNA_SEQUENCIALALTERACAO, empresas.getSequencialalteracao());
		return values;
	}

}
