/*
 * One page of the category pager: it shows the label for its position and, when the label is
 * tapped, opens EventShowActivity for that category. The position comes from the arguments bundle
 * when present, so both constructors work; an instance with no arguments stays at position 0. The
 * labels set in onCreateView and the strings sent in onClick are kept in the same order per case,
 * since each position must show and send the same category.
 */
package com.zalrizo.bdyft;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomActivity extends Fragment implements View.OnClickListener {


  /**
   * Page index; 0 to 7 pick fixed categories and any other value, including 8 from the nine-page
   * pager, falls to the default category.
   */
  int mposition;

  /**
   * Fragments restored by the system go through the no-argument constructor, so the position is
   * also kept in the arguments, which the system restores with the fragment.
   */
  public BottomActivity(int postion) {
    mposition = postion;
    Bundle args = new Bundle();
    args.putInt("position", postion);
    setArguments(args);
  }

  /**
   * Used when the system recreates the fragment; the position then comes back through the restored
   * arguments in onCreateView.
   */
  public BottomActivity() {
  }

  private TextView textView;

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Re-reads the position from the arguments so a fragment recreated through the no-argument
    // constructor gets its page back; without arguments mposition keeps its current value, 0 for a
    // new instance.
    if (getArguments() != null) mposition = getArguments().getInt("position");
    ViewGroup rootView = (ViewGroup) inflater.inflate(
        R.layout.fragment_foo, container, false);

    textView = (TextView) rootView.findViewById(R.id.textView1);
    textView.setOnClickListener(this);

    // For example, position 8 matches no case and shows the default label, the same category the
    // default branch of onClick opens.
    switch (mposition) {
      case 0:
        textView.setText("Record");
        break;
      case 1:
        textView.setText("Short Formula");
        break;
      case 2:
        textView.setText("Gym Guide");
        break;
      case 3:
        textView.setText("Nuskhe Totke");
        break;
      case 4:
        textView.setText("Height");
        break;
      case 5:
        textView.setText("Brain");
        break;
      case 6:
        textView.setText("Hair");
        break;
      case 7:
        textView.setText("Gora Hona");
        break;
      default:
        textView.setText("Jadi Buti");
    }

    return rootView;
  }

  @Override
  public void onClick(View view) {
    System.out.println("CP: onclick is called : " + mposition);

    // Each case first asks LocalUtil.getEventByType for its category and starts EventShowActivity
    // only when the result is non-null, so a tap on a category that yields null does nothing. The
    // category string goes in the "Event" extra.
    switch (mposition) {
      case 0:
        if (LocalUtil.getEventByType("Record") != null) {
          // The intent is built on the context stored by DashboardActivity, while startActivity
          // goes through this fragment and its host activity.
          Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
          intent.putExtra("Event", "Record");
          startActivity(intent);
        }
        break;
      case 1:
        if (LocalUtil.getEventByType("Short Formula") != null) {
          Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
          intent.putExtra("Event", "Short Formula");
          startActivity(intent);
        }
        break;
      case 2:
        if (LocalUtil.getEventByType("Gym Guide") != null) {
          Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
          intent.putExtra("Event", "Gym Guide");
          startActivity(intent);
        }
        break;
      case 3:
        if (LocalUtil.getEventByType("Nuskhe Totke") != null) {
          Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
          intent.putExtra("Event", "Nuskhe Totke");
          startActivity(intent);
        }
        break;
      case 4:
        if (LocalUtil.getEventByType("Height") != null) {
          Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
          intent.putExtra("Event", "Height");
          startActivity(intent);
        }
        break;
      case 5:
        if (LocalUtil.getEventByType("Brain") != null) {
          Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
          intent.putExtra("Event", "Brain");
          startActivity(intent);
        }
        break;
      case 6:
        if (LocalUtil.getEventByType("Hair") != null) {
          Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
          intent.putExtra("Event", "Hair");
          startActivity(intent);
        }
        break;
      case 7:
        if (LocalUtil.getEventByType("Gora Hona") != null) {
          Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
          intent.putExtra("Event", "Gora Hona");
          startActivity(intent);
        }
        break;
      default:
        if (LocalUtil.getEventByType("Jadi Buti") != null) {
          Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
          intent.putExtra("Event", "Jadi Buti");
          startActivity(intent);
        }
        break;
    }
  }
}
