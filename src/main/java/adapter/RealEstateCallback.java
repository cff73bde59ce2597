package adapter;

import entity.RealEstate;

/**
 * What a real-estate list row asks of its screen.
 */
public interface RealEstateCallback {
    void removeItem(int position);

    void showRealEstate(RealEstate realEstate);
}
