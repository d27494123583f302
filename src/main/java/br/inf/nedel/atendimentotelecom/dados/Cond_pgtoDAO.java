package br.inf.nedel.atendimentotelecom.dados;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe Cond_pgtoDAO baseada no objeto Cond_pgto
 */
public class Cond_pgtoDAO {

    // variável de instânciamento do DAO
    private static Cond_pgtoDAO instance;
    // classe helper da query
    private SQLiteDatabase dataBase = null;

    //Nome da tabela
    public static final String NOME_TABELA = "Cond_pgto";

    // Colunas da tabela
    public static final String COLUNA_CP_SEQU = "cp_sequ";
    /**
     * Column names must match SCRIPT_CRIACAO_TABELA and CAMPOS_TABELA, or lookups by name return
     * -1.
     */
    public static final String COLUNA_CP_DESCRICAO = "cp_descricao";
    public static final String COLUNA_CP_ATIVO = "cp_ativo";
    public static final String COLUNA_CP_VALORMINIMO = "cp_valorminimo";
    public static final String COLUNA_SEQUENCIALALTERACAO = "sequencialalteracao";

    //Campos do banco
    public static final String CAMPOS_TABELA = " cp_sequ ,  cp_descricao ,  cp_ativo ,  cp_valorminimo ,  sequencialalteracao";

    // Script de criação da tabela
    public static final String SCRIPT_CRIACAO_TABELA = "CREATE TABLE Cond_pgto(cp_sequ INTEGER,  cp_descricao TEXT,  cp_ativo TEXT,  cp_valorminimo double,  sequencialalteracao INTEGER,  PRIMARY KEY( cp_sequ ))";

    // Script de delecao da tabela
    public static final String SCRIPT_DELECAO_TABELA = "DROP TABLE IF EXISTS Cond_pgto";






    /**
     * Construtor privado conforme padrão de projeto
     * Singleton (Possui único acesso)
     */
    private Cond_pgtoDAO(Context context) {
        // Opens the writable database once. It stays open for the life of the singleton until
        // fecharConexao.
        PersistenceHelper persistenceHelper = PersistenceHelper
                .getInstance(context);
        dataBase = persistenceHelper.getWritableDatabase();
    }

    /**
     * Cria uma nova instância da classe ou, caso contrário,
     * retorna uma instância existente (Singleton).
     */
    public static Cond_pgtoDAO getInstance(Context context) {
        // se a instância não existe
        if (instance == null || !instance.dataBase.isOpen()) {
            // cria uma nova instância
            instance = new Cond_pgtoDAO(context);
        }
        // retorna a instância
        return instance;
    }

    /* Faz a persistência: atualiza o registro ou, se não existir, insere */
    public void salvar(Cond_pgto Cond_pgto) {

        // recupera os valores do registro
        ContentValues values = gerarContentValuesCond_pgto(Cond_pgto);
        // cria um array de string com a chave do registro
        String[] valoresParaSubstituir = {String.valueOf(Cond_pgto.getCp_sequ())};
        // atualiza o valor
        long qtdLinhasAfetadas = dataBase.update(NOME_TABELA, values,
                COLUNA_CP_SEQU + " = ? ", valoresParaSubstituir);
        // se não foi possível atualizar
        if (qtdLinhasAfetadas <= 0) {
            // insere o registro
            dataBase.insert(NOME_TABELA, null, values);

        }

    }

    /**
     * Recupera as condições de pagamento conforme filtro e ordenação
     *
     * @return A relação de condições de pagamento
     */
    public List<Cond_pgto> recuperarTodos(String where, String order) {

        // Consulta SQL
        String queryReturnAll = "SELECT * FROM " + NOME_TABELA;

        // where and order must not be null. They are appended as raw SQL without parameter
        // binding, so any literals inside must already be quoted.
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
        // cria a listagem de condições de pagamento a partir da consulta
        List<Cond_pgto> Cond_pgto = construirCond_pgtoPorCursor(cursor);
        // Returns an empty list, never null, when no row matches.
        return Cond_pgto;
    }


    /**
     * Recupera a condição de pagamento com o maior sequencial de alteração
     *
     * @return A relação com no máximo uma condição de pagamento
     */
    public List<Cond_pgto> recuperarMaximo() {
        // Returns at most one row, the one with the highest sequencialalteracao. An empty table
        // gives an empty list, and ties pick any one row.
        String queryReturnAll = "SELECT * FROM " + NOME_TABELA + " ORDER BY sequencialalteracao DESC LIMIT 1";
        // executa a consulta no banco
        Cursor cursor = dataBase.rawQuery(queryReturnAll, null);
        // cria a listagem de condições de pagamento a partir da consulta
        List<Cond_pgto> Cond_pgtos = construirCond_pgtoPorCursor(cursor);
        return Cond_pgtos;
    }


    /**
     * Deleta as condições de pagamento conforme a cláusula informada
     */
    public void deletarTodos(String where) {

        // Consulta SQL
        String queryDeletar =  "DELETE FROM " + NOME_TABELA;

        // Unlike recuperarTodos, no WHERE keyword is added here, so the caller passes it. An empty
        // string deletes every row.
        if (! where.trim().equals(""))
        {
            queryDeletar += " " + where;
        }

        // executa a consulta no banco
        dataBase.execSQL(queryDeletar);
    }

    /**
     * Matches on cp_sequ only, and the other fields are ignored. A missing key deletes nothing.
     */
    public void deletar(Cond_pgto Cond_pgto) {
        // cria um array de string com a chave do registro
        String[] valoresParaSubstituir = {String.valueOf(Cond_pgto.getCp_sequ())};
        // deleta o registro do banco a partir de sua chave
        dataBase.delete(NOME_TABELA,
                COLUNA_CP_SEQU + " = ? ", valoresParaSubstituir);
    }

    /**
     * Update only. Unlike salvar, a missing row is not inserted.
     */
    public void editar(Cond_pgto Cond_pgto) {
        // recupera os valores do registro
        ContentValues values = gerarContentValuesCond_pgto(Cond_pgto);
        // cria um array de string com a chave do registro
        String[] valoresParaSubstituir = {String.valueOf(Cond_pgto.getCp_sequ())};
        // atualiza o registro do banco a partir de sua chave
        dataBase.update(NOME_TABELA, values,
                COLUNA_CP_SEQU + " = ? ", valoresParaSubstituir);
    }


    /**
     * Closes the handle shared with the other DAOs; getInstance then opens a new one.
     */
    public void fecharConexao() {
        if (dataBase != null && dataBase.isOpen()) {
            dataBase.close();

        }
    }

    // Cria a lista de condições de pagamento por cursor
    private List<Cond_pgto> construirCond_pgtoPorCursor(Cursor cursor) {
        // The list is created before the null check, so callers always get a list.
        List<Cond_pgto> Cond_pgtos = new ArrayList<Cond_pgto>();
        if (cursor != null) {
            // finally closes the cursor even if reading a row throws.
            try {
                // Cursor veio com o conteudo ?
                if (cursor.moveToFirst()) {

                    // Column indexes are looked up on every row. They are the same for each row.
                    do {
                        //Coleta os Valores do Cursor e Joga para variaveis
                        int indexCP_SEQU = cursor.getColumnIndex(COLUNA_CP_SEQU);
                        int indexCP_DESCRICAO = cursor.getColumnIndex(COLUNA_CP_DESCRICAO);
                        int indexCP_ATIVO = cursor.getColumnIndex(COLUNA_CP_ATIVO);
                        int indexCP_VALORMINIMO = cursor.getColumnIndex(COLUNA_CP_VALORMINIMO);
                        int indexSEQUENCIALALTERACAO = cursor.getColumnIndex(COLUNA_SEQUENCIALALTERACAO);

                        int cp_sequ = cursor.getInt(indexCP_SEQU);
                        String cp_descricao = cursor.getString(indexCP_DESCRICAO);
                        String cp_ativo = cursor.getString(indexCP_ATIVO);
                        // A minimum stored as NULL (none) comes back as null.
                        Double cp_valorminimo = cursor.isNull(indexCP_VALORMINIMO) ? null : cursor.getDouble(indexCP_VALORMINIMO);
                        int sequencialalteracao = cursor.getInt(indexSEQUENCIALALTERACAO);


                        // joga o resultado da consulta para o objeto
                        Cond_pgto Cond_pgto = new Cond_pgto(cp_sequ,
                                cp_descricao,
                                cp_ativo,
                                cp_valorminimo,
                                sequencialalteracao);

                        // joga a condição de pagamento para a listagem
                        Cond_pgtos.add(Cond_pgto);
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
        return Cond_pgtos;
    }


    /**
     * Gera um ContentValues a partir das informações da Cond_pgto informada.
     *
     * @param Cond_pgto a Cond_pgto com as informações
     * @return o ContentValues gerado
     */
    private ContentValues gerarContentValuesCond_pgto(Cond_pgto Cond_pgto) {
        // instância um novo ContentValues
        ContentValues values = new ContentValues();
        //Insere valores nas colunas
        values.put(COLUNA_CP_SEQU, Cond_pgto.getCp_sequ());
        // A null value is stored as SQL NULL.
        values.put(COLUNA_CP_DESCRICAO, Cond_pgto.getCp_descricao());
        values.put(COLUNA_CP_ATIVO, Cond_pgto.getCp_ativo());
        values.put(COLUNA_CP_VALORMINIMO, Cond_pgto.getCp_valorminimo());
        values.put(COLUNA_SEQUENCIALALTERACAO, Cond_pgto.getSequencialalteracao());
        // retorna o objeto
        return values;
    }
}
