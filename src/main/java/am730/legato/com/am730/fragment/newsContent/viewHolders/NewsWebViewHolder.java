/*
 * Holds the HTML text view of an article body and renders a description into it with setHtml.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;
import am730.legato.com.am730.myInterface.NewsContentViewHolder;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NewsWebViewHolder implements NewsContentViewHolder {
    Context context;
    private View view;
    public HtmlTextView textView;


    public NewsWebViewHolder(Context context,View descriptionView) {
        this.context = context;
        this.textView = ButterKnife.findById(descriptionView, R.id.textView);
        this.view = descriptionView;
    };



    @Override
    public int getHeight() {
        // Laid-out height of the text view, 0 before layout.
        return textView.getHeight();
    }

   /**
    * A null description is ignored. If textView is null, it is looked up again from the stored
    * view, and any exception from that lookup or from setHtml is swallowed and the call returns.
    */
   public void loadData(String description){
        if(description == null)
            return;
        if(textView == null){
            if(view != null){
                try{
                    textView = view.findViewById(R.id.textView);
                    textView.setHtml(description);
                }catch (Exception e){
                    return;
                }
            }
        }else{
            textView.setHtml(description);
        }

   }

}
