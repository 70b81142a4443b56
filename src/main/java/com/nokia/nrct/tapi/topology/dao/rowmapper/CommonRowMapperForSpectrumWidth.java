package com.nokia.nrct.tapi.topology.dao.rowmapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;

/**
 * Maps the spectrum rows of a port's card (reference table tapi_card_spectrum, frequencies in
 * MHz) to the supportable spectrum bands of its node edge point.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class CommonRowMapperForSpectrumWidth {

    private static final String SPECTRUM_QUERY = "select cs.lowerfrequency, cs.upperfrequency, cs.subsea from tp tp"
            + " join tapi_card_spectrum cs on cs.cardname = tp.tpcardname where tp.tpid = :tpid order by cs.lowerfrequency";

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * Adds one band per spectrum row of the port's card to aOutBands.
     *
     * @return true when the card is a subsea card
     */
    public boolean populateTapiPhotonicMediaSpectrumBandForNep(String aInTpId, List<TapiPhotonicMediaSpectrumBand> aOutBands) {
        Map<String, String> lParams = new HashMap<>();
        lParams.put("tpid", aInTpId);
        boolean[] lSubsea = { false };
        namedParameterJdbcTemplate.query(SPECTRUM_QUERY, lParams, rs -> {
            TapiPhotonicMediaSpectrumBand lBand = new TapiPhotonicMediaSpectrumBand();
            lBand.setLowerFrequency(rs.getInt("lowerfrequency"));
            lBand.setUpperFrequency(rs.getInt("upperfrequency"));
            aOutBands.add(lBand);
            lSubsea[0] |= rs.getInt("subsea") == 1;
        });
        return lSubsea[0];
    }
}
