package br.inf.nedel.atendimentotelecom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BootUpReceiver: ao receber o evento, abre a tela
 * que inicializa os servicos
 */
public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, IniciaServico.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity, so
        // there is no task to start the screen in.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
