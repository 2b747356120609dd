/*
 * Shows a full-screen, title-less screen with a four-choice dialog once the trial has ended. Two
 * target addresses come from the launching intent's extras "link" and "link2". Every choice first
 * writes the same two entries into the private "login" preferences: "save" becomes "sim" and
 * "email" is removed. Then the choice either opens an address in another app and finishes this
 * activity, or ends the whole process. The click handler's case numbers match the options array's
 * order, so reordering the labels changes which action each one triggers.
 */
package org.welneto.newIPTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class CPR extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent i = getIntent();
        // getExtras() returns null when the intent carries no extras, so whoever starts this
        // screen must pass them. Both values are read up front because the anonymous listener
        // below captures them as finals.
        final String link = i.getExtras().getString("link");
        final String link2 = i.getExtras().getString("link2");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cpr);
        // Index 0 to 3 of this array arrives as which in onClick: 0 opens link, 1 opens a fixed
        // search, 2 opens link2 and 3 ends the process.
        CharSequence[] options = {"1 - Comprar acesso ilimitado (clique aqui)", "2 - Procurar lista na Web (clique aqui)", "3 - Comprar Lista com Filmes e Séries + Canais fechados e abertos (clique aqui)", "4 - Finalizar Sessão (clique aqui)"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tempo de teste expirado!!");
        // Back and outside taps cannot dismiss the dialog, so leaving the screen means picking one
        // of the four choices.
        builder.setCancelable(false);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Every branch repeats this write. apply() queues it to disk without
                        // blocking, and putting null for "email" removes that key.
                        SharedPreferences prefe = CPR.this.getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
                        SharedPreferences.Editor editore = prefe.edit();
                        editore.putString("save", "sim");
                        editore.putString("email", null);
                        editore.apply();
                        // ACTION_VIEW hands the address to whichever app handles it. finish() then
                        // drops this screen, so returning does not show the dialog again.
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        CPR.this.startActivity(it);
                        CPR.this.finish();
                        return;
                    case 1:
                        SharedPreferences prefer = CPR.this.getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefer.edit();
                        editor.putString("save", "sim");
                        editor.putString("email", null);
                        editor.apply();
                        // Unlike cases 0 and 2, this address is fixed in code rather than read
                        // from the intent.
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com.br/search?q=lista+m3u+atualizada"));
                        CPR.this.startActivity(in);
                        CPR.this.finish();
                        return;
                    case 2:
                        SharedPreferences pref = CPR.this.getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = pref.edit();
                        editor2.putString("save", "sim");
                        editor2.putString("email", null);
                        editor2.apply();
                        Intent intk = new Intent(Intent.ACTION_VIEW, Uri.parse(link2));
                        CPR.this.startActivity(intk);
                        CPR.this.finish();
                        return;
                    case 3:
                        SharedPreferences preference = CPR.this.getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
                        SharedPreferences.Editor editor3 = preference.edit();
                        editor3.putString("save", "sim");
                        editor3.putString("email", null);
                        editor3.apply();
                        // The Handler binds to the main thread's looper, so the delayed kill runs
                        // there after 1500 ms; the activity is not finished before it.
                        Handler handler = new Handler();
                        // Ends the app's process shortly after the session is cleared
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }, 1500L);
                        return;
                    // Only indexes 0 to 3 exist in the options, so any other value does nothing.
                    default:
                        return;
                }
            }
        });
        builder.show();
    }
}
