package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe ContadoresDAO baseada no objeto Contadores
 */
public class ContadoresDAO {

    // variável de instânciamento do DAO
    private static ContadoresDAO instance;
    // classe helper da query
    private SQLiteDatabase dataBase = null;

    //Nome da tabela
    public static final String NOME_TABELA = "Contadores";

    // Colunas da tabela
    public static final String COLUNA_CON_NOME = "con_nome";
    /**
     * Column names must match SCRIPT_CRIACAO_TABELA and CAMPOS_TABELA, or lookups by name return
     * -1.
     */
    public static final String COLUNA_CON_CONTADOR = "con_contador";

    //Campos do banco
    public static final String CAMPOS_TABELA = " con_nome ,  con_contador";

    // Script de criação da tabela
    public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE Contadores(con_nome TEXT,  con_contador INTEGER,  PRIMARY KEY( con_nome ))";

    // Script de delecao da tabela
    public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS Contadores";


    /**
     * Construtor privado conforme padrão de projeto
     * Singleton (Possui único acesso)
     */
    private ContadoresDAO(Context context) {
        // Opens the writable database once. It stays open until fecharConexao.
        PersistenceHelper persistenceHelper = PersistenceHelper
                .getInstance(context);
        dataBase = persistenceHelper.getWritableDatabase();
    }

    /**
     * Cria uma nova instância da classe ou, caso contrário,
     * retorna uma instância existente (Singleton).
     */
    public static ContadoresDAO getInstance(Context context) {
        // se a instância não existe
        if (instance == null || !instance.dataBase.isOpen()) {
            // cria uma nova instância
            instance = new ContadoresDAO(context);
        }
        // retorna a instância
        return instance;
    }

    /* Faz a persistência: atualiza o registro ou, se não existir, insere */
    public void salvar(Contadores Contadores) {

        // recupera os valores do registro
        ContentValues values = gerarContentValuesContadores(Contadores);
        // cria um array de string com a chave do registro
        String[] valoresParaSubstituir = {String.valueOf(Contadores.getCon_nome())};
        // atualiza o valor
        long qtdLinhasAfetadas = dataBase.update(NOME_TABELA, values,
                COLUNA_CON_NOME + " = ? ", valoresParaSubstituir);
        // se não foi possível atualizar
        if (qtdLinhasAfetadas <= 0) {
            // insere o registro
            dataBase.insert(NOME_TABELA, null, values);

        }

    }

    /**
     * Recupera os contadores conforme filtro e ordenação
     *
     * @return A relação de contadores
     */
    public List<Contadores> recuperarTodos(String where, String order) {

        // Consulta SQL
        String queryReturnAll = "SELECT * FROM " + NOME_TABELA;

        // where and order must not be null. They are appended as raw SQL without binding, so text
        // values inside must carry their own quotes.
        if (! where.trim().equals(""))
        {
            // Pass the condition without the WHERE keyword.
            queryReturnAll += " WHERE " + where;
        }

        if (! order.trim().equals(""))
        {
            // Pass the column list without ORDER BY.
            queryReturnAll += " ORDER BY " + order;
        }

        // executa a consulta no banco
        Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
        // cria a listagem de contadores a partir da consulta
        List<Contadores> Contadores = construirContadoresPorCursor(cursor);
        // Empty list, never null, when nothing matches.
        return Contadores;
    }

    /**
     * Deleta os contadores conforme a cláusula informada
     */
    public void deletarTodos(String where) {

        // Consulta SQL
        String queryDeletar =  "DELETE FROM " + NOME_TABELA;

        // Here the caller must include the WHERE keyword itself. An empty string deletes all
        // counters.
        if (! where.trim().equals(""))
        {
            queryDeletar += " " + where;
        }

        // executa a consulta no banco
        dataBase.execSQL(queryDeletar);
    }

    /**
     * Matches on con_nome only. A null name becomes the text "null" and only matches a row stored
     * with that text.
     */
    public void deletar(Contadores Contadores) {
        // cria um array de string com a chave do registro
        String[] valoresParaSubstituir = {String.valueOf(Contadores.getCon_nome())};
        // deleta o registro do banco a partir de sua chave
        dataBase.delete(NOME_TABELA,
                COLUNA_CON_NOME + " = ? ", valoresParaSubstituir);
    }

    /**
     * Update only. A name that does not exist is not inserted, unlike salvar.
     */
    public void editar(Contadores Contadores) {
        // recupera os valores do registro
        ContentValues values = gerarContentValuesContadores(Contadores);
        // cria um array de string com a chave do registro
        String[] valoresParaSubstituir = {String.valueOf(Contadores.getCon_nome())};
        // atualiza o registro do banco a partir de sua chave
        dataBase.update(NOME_TABELA, values,
                COLUNA_CON_NOME + " = ? ", valoresParaSubstituir);
    }


    /**
     * Closes the handle shared with the other DAOs. getInstance then opens a new one, for this DAO
     * and for each other DAO that held it.
     */
    public void fecharConexao() {
        if (dataBase != null && dataBase.isOpen()) {
            dataBase.close();

        }
    }

    // Cria a lista de contadores por cursor
    private List<Contadores> construirContadoresPorCursor(Cursor cursor) {
        // Created before the null check, so callers always receive a list.
        List<Contadores> Contadoress = new ArrayList<Contadores>();
        if (cursor != null) {
            // finally closes the cursor even if reading fails.
            try {
                // Cursor veio com o conteudo ?
                if (cursor.moveToFirst()) {

                    do {
                        //Coleta os Valores do Cursor e Joga para variaveis
                        int indexCON_NOME = cursor.getColumnIndex(COLUNA_CON_NOME);
                        int indexCON_CONTADOR = cursor.getColumnIndex(COLUNA_CON_CONTADOR);


                        // con_nome is the table's text primary key.
                        String con_nome = cursor.getString(indexCON_NOME);
                        int con_contador = cursor.getInt(indexCON_CONTADOR);


                        // joga o resultado da consulta para o objeto
                        Contadores Contadores = new Contadores(con_nome,
                                con_contador);

                        // joga o contador para a listagem
                        Contadoress.add(Contadores);
                    }
                    // enquando houver itens na lista
                    while (cursor.moveToNext());
                }
            } finally {
                // fecha o cursor
                cursor.close();

            }
        }
        // retorna a lista
        return Contadoress;
    }


    /**
     * Gera um ContentValues a partir das informações da Contadores informada.
     *
     * @param Contadores a Contadores com as informações
     * @return o ContentValues gerado
     */
    private ContentValues gerarContentValuesContadores(Contadores Contadores) {
        // instância um novo ContentValues
        ContentValues values = new ContentValues();
        //Insere valores nas colunas
        values.put(COLUNA_CON_NOME, Contadores.getCon_nome());
        // Stored as INTEGER, and int values always fit.
        values.put(COLUNA_CON_CONTADOR, Contadores.getCon_contador());

        // retorna o objeto
        return values;
    }
}
