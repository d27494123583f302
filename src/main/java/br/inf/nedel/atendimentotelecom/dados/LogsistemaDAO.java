/*
 * Reads and writes Logsistema records in the Logsistema SQLite table through one shared DAO whose
 * handle comes from PersistenceHelper. Write methods build ContentValues with
 * gerarContentValuesLogsistema and match rows by log_id. recuperarTodos assembles raw SQL and maps
 * the rows back with construirLogsistemaPorCursor. After fecharConexao, callers must fetch the DAO
 * again through getInstance.
 */
package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LogsistemaDAO
{

private static LogsistemaDAO instance;

public static final String NOME_TABELA = "Logsistema";

public static final String COLUNA_LOG_ID = "log_id";

public static final String COLUNA_LOG_DESCRICAO = "log_descricao";

public static final String COLUNA_LOG_DATAHORA = "log_datahora";

public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE " + NOME_TABELA + "(log_id INTEGER,  log_descricao TEXT,  log_datahora TEXT,  PRIMARY KEY( log_id ))";

public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS " + NOME_TABELA;

public static final String CAMPOS_TABELA = " log_id ,  log_descricao ,  log_datahora";

private SQLiteDatabase dataBase = null;

private LogsistemaDAO (Context context)
{
PersistenceHelper persistenceHelper = PersistenceHelper.getInstance(context);
this.dataBase = persistenceHelper.getWritableDatabase();
}

public static LogsistemaDAO getInstance(Context context)
{
// The isOpen check replaces the instance after fecharConexao, so a closed handle is not returned
// here.
if (instance == null || !instance.dataBase.isOpen())
instance = new LogsistemaDAO(context);
return instance;
}

public void salvar(Logsistema logsistema)
{
ContentValues valores = gerarContentValuesLogsistema(logsistema);
String[] valoresParaSubstituir = new String[1];
valoresParaSubstituir[0] = String.valueOf(logsistema.getLog_id());
// update returns the number of rows changed, so for a log_id with no row, say 7, count is 0 and
// the record is inserted instead.
int count = this.dataBase.update(NOME_TABELA, valores, "log_id = ? ", valoresParaSubstituir);
if (count <= 0)
{
this.dataBase.insert(NOME_TABELA, null, valores);
}
}

public List<Logsistema> recuperarTodos(String filtro, String ordenacao)
{
String queryReturnAll = "SELECT * FROM " + NOME_TABELA;
// Both arguments must be non-null because trim is called on them; blank text adds no clause.
// Example: filtro "log_id > 10" and ordenacao "log_datahora DESC" yield SELECT * FROM Logsistema
// WHERE log_id > 10 ORDER BY log_datahora DESC.
if (!filtro.trim().equals(""))
{
queryReturnAll += " WHERE " + filtro;
}

if (!ordenacao.trim().equals(""))
{
queryReturnAll += " ORDER BY " + ordenacao;
}
Cursor cursor = this.dataBase.rawQuery(queryReturnAll, null);
List<Logsistema> logsistema = construirLogsistemaPorCursor(cursor);
return logsistema;
}

public void deletarTodos(String clausula)
{
String queryDeletar = "DELETE FROM " + NOME_TABELA;
if (!clausula.trim().equals(""))
{
// The clause follows one space and must carry its own keyword, as in "WHERE log_id < 100"; an
// empty clause removes every row.
queryDeletar += " " + clausula;
}
this.dataBase.execSQL(queryDeletar);
}

public void deletar(Logsistema logsistema)
{
String[] valoresParaSubstituir = new String[1];
valoresParaSubstituir[0] = String.valueOf(logsistema.getLog_id());
this.dataBase.delete(NOME_TABELA, "log_id = ? ", valoresParaSubstituir);
}

public void editar(Logsistema logsistema)
{
ContentValues valores = gerarContentValuesLogsistema(logsistema);
String[] valoresParaSubstituir = new String[1];
valoresParaSubstituir[0] = String.valueOf(logsistema.getLog_id());
// No insert follows, so a log_id with no row leaves the table unchanged.
this.dataBase.update(NOME_TABELA, valores, "log_id = ? ", valoresParaSubstituir);
}

/**
 * Closes the shared handle; getInstance then opens a new one.
 */
public void fecharConexao()
{
if ((this.dataBase != null) && (this.dataBase.isOpen()))
this.dataBase.close();
}

private List<Logsistema> construirLogsistemaPorCursor(Cursor cursor)
{
List<Logsistema> Logsistemas = new ArrayList<Logsistema>();

if (cursor != null)
{
try
{
// An empty result makes moveToFirst false and gives an empty list, as a null cursor does.
if (cursor.moveToFirst())
{
do
{
// Indexes are looked up by name, so these constants must match the columns of
// SCRIPT_CRIACAO_TABELA.
int indexLOG_ID = cursor.getColumnIndex(COLUNA_LOG_ID);
int indexLOG_DESCRICAO = cursor.getColumnIndex(COLUNA_LOG_DESCRICAO);
int indexLOG_DATAHORA = cursor.getColumnIndex(COLUNA_LOG_DATAHORA);

int log_id = cursor.getInt(indexLOG_ID);
String log_descricao = cursor.getString(indexLOG_DESCRICAO);
String log_datahora = cursor.getString(indexLOG_DATAHORA);

Logsistema logsistema = new Logsistema(log_id, log_descricao, log_datahora);
Logsistemas.add(logsistema);
}
while (cursor.moveToNext());
}
}
finally
{
// Runs even when a read throws, so the cursor is released.
cursor.close();
}
}
return Logsistemas;
}

private ContentValues gerarContentValuesLogsistema(Logsistema logsistema)
{
ContentValues values = new ContentValues();
values.put(COLUNA_LOG_ID, logsistema.getLog_id());
values.put(COLUNA_LOG_DESCRICAO, logsistema.getLog_descricao());
values.put(COLUNA_LOG_DATAHORA, logsistema.getLog_datahora());
return values;
}
}
